/*
 * Shows the products in a ProductCart as numbered table rows and lets the user change a line's
 * quantity or price, or remove the line. Each row's unit price and line amount are computed on
 * bind from the product's selling price, its tax percentage and the "composit" preference. A tap
 * opens a choice dialog that leads to an input dialog, and a long press opens a delete
 * confirmation. Every change edits the cart's product list in place, redraws all rows and then
 * asks the Home activity to recompute the grand total, so Home's total is worked out from the
 * already-updated list.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.activity.Home;

public class ProductCartAdapter extends RecyclerView.Adapter {

    public final String TAG = ProductCartAdapter.class.getSimpleName();
    private final Context context;
    private int holderPosition;
    private ProductCart productCart;
    private Home home;
    private PrefsStore preferences;

    public ProductCartAdapter(ProductCart productCart, Context context, Home home) {
        this.productCart = productCart;
        this.context = context;
        this.home = home;

        // The preference store is queried on every price computation, so a change to the
        // "composit" setting shows on the next bind.
        preferences = new PrefsStore(home);
    }

    /**
     * Under the "composit" setting the selling price is returned unchanged. Otherwise tax is added
     * as a percentage of the selling price: 200 at 18% gives 2 per percent, 36 tax and 236 in all.
     * A zero tax percentage skips the arithmetic and returns the bare selling price.
     */
    private double getPriceWithTax(final Product product) {
        double taxAmount = 0.0;

        if (preferences.getBoolean("composit") == true){
            return product.getSellingPrice();
        }

        if (product.getTaxPercentage() != 0.0) {
            double priceWithoutTax = product.getSellingPrice();
            double taxPercentage = product.getTaxPercentage();
            double onePercentOfPrice = priceWithoutTax / 100;
            taxAmount = taxPercentage * onePercentOfPrice;
        }

        return product.getSellingPrice() + taxAmount ;
    }

    /**
     * The line amount is unit price times quantity: 3 of the item above gives 708, or 600 under
     * "composit", where getPriceWithTax would return the bare price anyway.
     */
    private double getAmount(Product product){
        double amount = 0.0;

        if (preferences.getBoolean("composit") == true) {
             amount = product.getSellingPrice() * product.getQty(); ;
        }
        else {
             amount = getPriceWithTax(product) * product.getQty();
        }

        return amount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ProductCartViewHolder) holder, position);
    }

    /**
     * Even positions get one shade and odd positions another, so the rows alternate starting with
     * the first.
     */
    public void bindRow(ProductCartViewHolder vh, int position) {
        Log.d(TAG, "onBindViewHolder: position: "+position);
        if ((position % 2) == 0) {
            vh.card.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
        }
        else {
            vh.card.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
        }
        holderPosition = vh.getAdapterPosition();

        // Price and amount are rounded through DateNumberUtil.roundTwoDecimals only for display;
        // nothing is written back to the product here.
        Product product = productCart.getProducts().get(position);
        vh.quantityText.setText(product.getQty()+ "");
        vh.productNameText.setText(product.getItemDescription());

        vh.priceText.setText(DateNumberUtil.roundTwoDecimals(getPriceWithTax(product)) + "");
        vh.amountText.setText(DateNumberUtil.roundTwoDecimals(getAmount(product)) + "");
        // Serial numbers start at 1, so position 0 shows 1.
        vh.slNoText.setText((position + 1) + "");

        double taxAmount = getPriceWithTax(product);

        Log.d(TAG, "onBindViewHolder: hsn code: "+product.getHsnCode());

        // The long press asks to delete and the tap opens the edit choices. Both capture the
        // position as bound, and that position must still index the cart's list when the user
        // acts.
        RxView.longClicks(vh.card).subscribe(lclick -> {
            confirmDelete(position);
        });

        RxView.clicks(vh.card).subscribe(click -> {
            Log.d(TAG, "onBindViewHolder: item clicked: "+productCart.getProducts().get(position).getItemDescription()+ "posi: "+position);

            showEditOptions(position);
        });
    }

    /**
     * One input dialog serves both edits. The option "price" or "qty" chooses the title and
     * message, and optionValue is the current value shown. Any other option gives a dialog with no
     * title or message that changes nothing on Done.
     */
    public void showEditDialog(final String option, final double optionValue, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(home);
        LayoutInflater li = home.getLayoutInflater();
        View dialogView = li.inflate(R.layout.custom_dialog, null);

        // Set above view in alert dialog.
        builder.setView(dialogView);

        final EditText input = (EditText) dialogView.findViewById(R.id.edtCustomDialog);
        final String itemDescription = productCart.getProducts().get(position).getItemDescription();

        if (option.equals("price")) {
            builder.setTitle("Edit the price");

            builder.setMessage("Item: " + itemDescription
                    + "\nCurrent Price: " + optionValue);

        }else if (option.equals("qty")){
            builder.setTitle("Edit the quantity");
            builder.setMessage("Item: " + itemDescription
                    + "\nCurrent Quantity: " + optionValue);
        }

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String dialogText = input.getText().toString();
                Log.d(TAG, "onClick: dialog text" + dialogText);
                // Price is parsed as a double and quantity as an integer. Entering 2.5 as a
                // quantity, or empty text for either, throws NumberFormatException; the catch logs
                // it and the cart stays as it was.
                try {
                    if (option.equals("price")) {
                        double selectedPrice = Double.parseDouble(dialogText);
                        updatePrice(selectedPrice, position);
                    } else if (option.equals("qty")) {
                        int selectedQty = Integer.parseInt(dialogText);
                        updateQty(selectedQty, position);
                    }
                }catch (Exception e){
                    Log.d(TAG, "onClick: selection exception: " + e);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes the new price into the cart's product and redraws the rows so price and amount are
     * recomputed. Home then recomputes the grand total from the changed list.
     */
    private void updatePrice(double updatePrice, int position){
        productCart.getProducts().get(position).setSellingPrice(updatePrice);
        notifyDataSetChanged();
        home.computeGrandTotal();
    }

    /**
     * Follows the same sequence as updatePrice; the integer from the dialog widens to double here.
     */
    private void updateQty(double qty, int position){
        productCart.getProducts().get(position).setQty(qty);
        notifyDataSetChanged();
        home.computeGrandTotal();
    }

    @Override
    public ProductCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent,viewType);
    }

    public void confirmDelete(final int position) {
        // Uses the adapter's context rather than the Home activity; the message names the item at
        // this position.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Title for AlertDialog
        alertDialogBuilder.setTitle("Confirm Delete...");
        // Message for AlertDialog
        alertDialogBuilder.setMessage("Are you sure you want delete this Product? " + "\n" + productCart.getProducts().get(position).getItemDescription());
        // Icon Of Alert Dialog
        alertDialogBuilder.setIcon(R.drawable.ic_cross);

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The product leaves the cart's own list, so Home's total computed right after
                // already excludes it. Every later row shifts up one position and is renumbered on
                // redraw.
                productCart.getProducts().remove(position);
                notifyDataSetChanged();
                home.computeGrandTotal();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialogBuilder.show();
    }

        /**
         * Shows the item's raw selling price and quantity, not the taxed price in the row, above
         * two radio choices.
         */
        public void showEditOptions(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(home);
        LayoutInflater li = home.getLayoutInflater();
        View dialogView = li.inflate(R.layout.custom_dialog_edit_options, null);

        // Set above view in alert dialog.
        builder.setView(dialogView);

        final RadioButton editQtyOption = (RadioButton) dialogView.findViewById(R.id.rBtnEditQty);
        final RadioButton editPriceOption = (RadioButton) dialogView.findViewById(R.id.rBtnEditPrice);

        builder.setTitle("Select the edit option");

        final Product product = productCart.getProducts().get(position);

        String msg = "Item: " + product.getItemDescription()
                + "\nCurrent Price: " + product.getSellingPrice()
                + "\nCurrent Qty: " + product.getQty();

        builder.setMessage(msg);

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the current value from the cart again at Done time, so the input dialog
                // shows what the product holds then. With neither option checked, nothing follows.
                if (editQtyOption.isChecked()){
                    // contain option value
                    double currentQty = productCart.getProducts().get(position).getQty();

                    showEditDialog("qty", currentQty, position);
                }else if(editPriceOption.isChecked()){
                    // contain the option value
                    double currentPrice = productCart.getProducts().get(position).getSellingPrice();

                    showEditDialog("price", currentPrice, position);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the cart's product list, read fresh on each call.
        return productCart.getProducts().size();
    }

    public ProductCartViewHolder createRow(ViewGroup parent, int i) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.table_row, parent, false);

        ProductCartViewHolder viewHolder = new ProductCartViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Caches the row's views so bindRow avoids repeated lookups; the card is the target of both
     * click handlers.
     */
    public class ProductCartViewHolder extends RecyclerView.ViewHolder {
        private final String TAG = ProductCartAdapter.class.getCanonicalName();

        public TextView quantityText;
        public TextView slNoText;
        public TextView productNameText;
        public CardView card;
        public TextView priceText;
        public TextView amountText; // amount = price with tax * quantity

        public ProductCartViewHolder(View itemView) {
            super(itemView);

            quantityText = (TextView) itemView.findViewById(R.id.tvQuantity);
            slNoText = (TextView) itemView.findViewById(R.id.tvSlNo);
            productNameText = (TextView) itemView.findViewById(R.id.tvProductName);
            card = (CardView) itemView.findViewById(R.id.cardViewTable);

            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            amountText = (TextView) itemView.findViewById(R.id.tvAmt);

        }
    }
}
