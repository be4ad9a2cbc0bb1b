/*
 * Lists stored products as cards. Each card shows the description, the selling, wholesale and
 * discount prices, the item code and a serial number counted from 1. Tapping a card opens
 * EditProduct with the product and its id. A long press, or the cancel button, asks for
 * confirmation. On YES the product is deleted from the database, and it is removed from the list
 * passed in only when that delete reports success, so the list and the database stay in step.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.view.activity.EditProduct;

import java.util.List;

/**
 * Adapter for Edit product list view
 */

public class ProductListAdapter extends RecyclerView.Adapter {

    private List<Product> products;
    private final Context context;
    private static final String TAG = "bl";

    public ProductListAdapter(List<Product> products, Context context) {
        this.products = products;
        this.context = context;
    }


    // Open edit product activity by passing product and its id
    private void openEditProduct(Product product) {

        // The whole product goes in the "Product" extra. The id goes as a string, so 42 is sent as
        // "42".
        Intent i = new Intent(context, EditProduct.class);
        i.putExtra("Product", product);
        i.putExtra("id", product.getId() + "");

        context.startActivity(i);

    }

    // Delete product from the database
    private boolean deleteProduct(long id) {
        // Looks the record up by id and returns whatever delete reports; confirmDelete uses that
        // boolean to decide whether to drop the row.
        Product product = Product.findById(Product.class, id);
        return product.delete();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds holders through createHolder.
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        bindItem(productViewHolder, position);
    }

    public void bindItem(ProductViewHolder productViewHolder, int position) {

        final Product product = products.get(position);

        productViewHolder.itemDescriptionView.setText(product.getItemDescription() + "");
        productViewHolder.sellingPriceView.setText(product.getSellingPrice() + "");
        productViewHolder.wholesalePriceView.setText(product.getWholesalePrice() + "");
        productViewHolder.discountPriceView.setText(product.getDiscountPrice() + "");
        productViewHolder.itemCodeView.setText(product.getItemCode());
        // The serial number comes from the list position, not from stored data, so the first row
        // shows 1 and the numbers shift after a removal.
        productViewHolder.slNoView.setText((position + 1) + "");

        // Open edit activtiy on click the product item
        RxView.clicks(productViewHolder.cardView)
                .subscribe(
                        c -> openEditProduct(product));

        // Confirm delete alert on long press on product item
        RxView.longClicks(productViewHolder.cardView)
                .subscribe(
                        c -> confirmDelete(position));

        // Confirm delete alert on click cancel icon on product item
        RxView.clicks(productViewHolder.cancelButton)
                .subscribe(
                        c -> confirmDelete(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // Alert dialog
    public void confirmDelete(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Confirm Delete...");
        // The description in the message is read when the dialog is built, from the row at
        // `position`.
        alertDialogBuilder.setMessage("Are you sure you want deletete this item: " + products.get(position).getItemDescription());
        alertDialogBuilder.setIcon(R.drawable.ic_cross);

        // Delete product
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The id is read when YES is pressed, and the row leaves the list only if the
                // database delete returned true.
                long productId = products.get(position).getId();
                if (deleteProduct(productId)) {
                    products.remove(position);
                    // A full refresh, rather than a single-item removal notice, also renumbers
                    // every serial number after the removed row.
                    notifyDataSetChanged();
                }
            }
        });

        // Cancel deleting product
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list passed to the constructor, which confirmDelete
        // shrinks in place.
        return products.size();
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list, parent, false);

        return new ProductViewHolder(view);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView itemDescriptionView;
        public TextView sellingPriceView;
        public TextView wholesalePriceView;
        public TextView discountPriceView;
        public ImageButton cancelButton;
        public CardView cardView;
        public TextView slNoView;
        public TextView itemCodeView;


        public ProductViewHolder(View view) {
            super(view);

            // The views are found once per holder, so bindItem only sets text on each bind.
            itemDescriptionView = (TextView) view.findViewById(R.id.tvItemDescription);
            sellingPriceView = (TextView) view.findViewById(R.id.tvSellingPrice);
            wholesalePriceView = (TextView) view.findViewById(R.id.tvWholesalePrice);
            discountPriceView = (TextView) view.findViewById(R.id.tvDiscountPrice);
            cancelButton = (ImageButton) view.findViewById(R.id.imgBtnCancelProduct);
            cardView = (CardView) view.findViewById(R.id.cvProductItem);
            slNoView = (TextView) view.findViewById(R.id.tvSlNOItem);
            itemCodeView = (TextView) view.findViewById(R.id.tvItemCode);

        }

        // Product item click listener
        @Override
        public void onClick(View v) {

        }
    }
}
