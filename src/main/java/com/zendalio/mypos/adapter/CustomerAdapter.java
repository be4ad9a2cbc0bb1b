/*
 * Backs a list of customers with case-insensitive prefix search by name. The constructor keeps two
 * private copies of the given list. allCustomers is the fixed source that the filter searches.
 * customers is the visible subset that getCount, getItem, getCustomerAt and getView all read. The
 * Filter from getFilter builds matches in performFiltering, and publishResults rewrites customers
 * in place before notifying the view, so the visible list changes only through that method.
 */
package com.zendalio.mypos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends ArrayAdapter {

    private final Context context;
    private final int layoutResource;
    /**
     * Full list taken at construction and never changed afterwards, so every search starts from
     * all customers.
     */
    private final List<Customer> allCustomers;
    /**
     * Current visible subset; it starts as every customer and is cleared and refilled by
     * publishResults.
     */
    private final List<Customer> customers;

    public CustomerAdapter(Context context, int layoutResource, List customers) {
        // The base ArrayAdapter also receives the list, but the overridden count and item methods
        // read the private copies instead.
        super(context, layoutResource, customers);
        this.context = context;
        this.layoutResource = layoutResource;
        this.customers = new ArrayList<>(customers);
        this.allCustomers = new ArrayList<>(customers);
    }

    public Customer getCustomerAt(int i) {
        return customers.get(i);
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return customerNameOf(resultValue);
            }

            // Casts without a check, so every result given to the filter's text conversion must be
            // a Customer.
            public String customerNameOf(Object o) {
                Customer c = (Customer) o;
                return c.getCustomerName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint yields empty results (count 0, values null), which
                // publishResults turns back into the full list.
                if (constraint != null) {
                    // A new list is built on every call and handed out as results.values, and
                    // publishResults copies its entries instead of keeping the reference.
                    List<Customer> matched = new ArrayList<>();
                    for (Customer c : allCustomers) {
                        // Both sides are lowercased, so "an" matches "Anna" and "andre" but not
                        // "Dan"; an empty constraint matches every customer.
                        if (c.getCustomerName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            matched.add(c);
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = matched;
                    filterResults.count = matched.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                customers.clear();
                // There are three outcomes: matches replace the list; a null constraint with no
                // results restores all customers; a non-null constraint with no matches leaves the
                // list empty.
                if (results != null && results.count > 0) {
                    List<?> result = (List<?>) results.values;
                    for (Object object : result) {
                        if (object instanceof Customer) {
                            customers.add((Customer) object);
                        }
                    }
                } else if (constraint == null) {
                    customers.addAll(allCustomers);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getCustomerAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the current filtered list, so the same customer can get a
        // different id after a search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                // Inflates only when no recycled row is supplied; the context must be an Activity
                // or the cast throws, and the catch below absorbs that.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutResource, parent, false);
            }

            Customer customer = getCustomerAt(position);
            ((TextView) view.findViewById(R.id.tvCustomer)).setText(customer.getCustomerName());
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }


}
