/*
 * Supplies product suggestions for an autocomplete view, matching typed text against either item
 * descriptions or item codes depending on the "searchOptions" preference. The filter scans
 * allProducts on each query, and publishResults replaces the contents of products, which getCount,
 * getItem and getView read. A chosen suggestion is written back as its description.
 */
package com.zendalio.mypos.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete adapter for products. products holds what is shown now and allProducts the full list
 * from the constructor.
 */
public class ProductSearchAdapter extends ArrayAdapter  {
    private final List<Product> products;
    private final List<Product> allProducts;
    private final Context mContext;
    private final int layoutResource;
    private PrefsStore preferences;

    public ProductSearchAdapter(final Context context,
                             final int viewResource, final List list){
        super(context, viewResource, list);

        mContext = context;
        layoutResource = viewResource;

        // Keeps two separate copies of the input list: products is cleared and refilled on every
        // filter pass, while allProducts stays the full set searched each time. The list passed to
        // the superclass is not read by the overridden count and item methods.
        products = new ArrayList<Product>(list);
        allProducts = new ArrayList<Product>(list);

        preferences = new PrefsStore(context);
    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // With "searchOptions" 1 or 2, a chosen product is written into the field as its
            // description; for any other value this returns null.
            public String toText(Object resultValue) {
                if (preferences.getInteger("searchOptions") == 1 || preferences.getInteger("searchOptions") == 2)
                    return ((Product) resultValue).getItemDescription();
                else
                    return null;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return toText(resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint returns empty results, which publishResults treats as a
                // request to show every product.
                if (null == constraint) {
                    return new FilterResults();
                }

                final List<Product> filteredProducts = new ArrayList<Product>();
                for (final Product product : allProducts) {
                    // Option 1 matches description prefixes and option 2 matches code prefixes,
                    // both ignoring case, so "ri" matches "Rice". Any other option value matches
                    // nothing.
                    if (preferences.getInteger("searchOptions") == 1) {
                        if (product.getItemDescription().toLowerCase()
                                .startsWith(constraint.toString().toLowerCase())) {
                            Log.d("ContentValues", "performFiltering: produdt: " + product.getItemDescription());
                            filteredProducts.add(product);
                        }
                    }
                    else if (preferences.getInteger("searchOptions") == 2) {
                        if (product.getItemCode().toLowerCase()
                                .startsWith(constraint.toString().toLowerCase())) {
                            Log.d("ContentValues", "performFiltering: produdt: " + product.getItemCode());
                            filteredProducts.add(product);
                        }
                    }
                }

                final FilterResults filterResults = new FilterResults();
                filterResults.values = filteredProducts;
                filterResults.count = filteredProducts.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // The list is cleared first, so a query with no matches leaves it empty; only a
                // null constraint refills it with all products.
                products.clear();
                if (results != null && results.count > 0) {
                    final List<?> result = (List<?>) results.values;
                    // Only Product instances are copied from the results, in the order the filter
                    // found them.
                    for (final Object object : result) {
                        if (object instanceof Product) {
                            products.add((Product) object);
                        }
                    }
                } else if (contraint == null) {
                    products.addAll(allProducts);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever filtering changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // Casts the context to Activity to reach its inflater; a view is inflated only
                // when no recycled view is offered.
                final LayoutInflater layoutInflater = ((Activity) mContext)
                        .getLayoutInflater();
                convertView = layoutInflater.inflate(layoutResource,
                        parent, false);
            }

            final Product product = getProduct(position);
            final TextView productLabel = (TextView) convertView
                    .findViewById(R.id.tvCustomer);
            // Each suggestion shows the description, a tab, then the selling price.
            productLabel.setText(product.getItemDescription()+ "\t"+product.getSellingPrice());

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
