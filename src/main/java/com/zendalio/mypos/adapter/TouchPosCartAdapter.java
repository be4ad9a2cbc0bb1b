/*
 * Shows the touch POS cart as a list of cards with each product's quantity, name, unit price, line
 * total and optional discount, and paints the selected card grey. The rows are the products of the
 * given ProductCart, which is changed in place. A tap selects a row, a long press offers to delete
 * it, and TouchPosHomeActivity calls editValue to set the selected row's quantity, price or
 * discount, or to step it down. Pricing depends on the "composit" preference, and a confirmed
 * delete calls the activity's calcGrandTotal after the list has shrunk.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jakewharton.rxbinding2.view.RxView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.view.activity.TouchPosHomeActivity;

/**
 * Product adapter for selected product list of Touch Pos
 */

public class TouchPosCartAdapter extends RecyclerView.Adapter {

    /**
     * The row that is highlighted and that editValue changes. While userSelected is false,
     * bindItem moves it to the last row on every bind, which keeps the most recently added item
     * selected.
     */
    public int selectedPosition = 0;
    private int lastClickedPosition = 0;
    /**
     * Turns true on the first card tap and is not reset anywhere in this adapter; after that,
     * bindItem leaves selectedPosition where the tap put it.
     */
    public boolean userSelected = false;

    private int adapterPosition;
    private ProductCart productCart;
    private final Context context;
    private TouchPosHomeActivity activity;
    private PrefsStore appPreferences;

    public TouchPosCartAdapter(ProductCart productCart, Context context, TouchPosHomeActivity activity) {
        this.productCart = productCart;
        this.context = context;
        this.activity = activity;
        // The "composit" preference read here decides whether the price helpers add tax.
        this.appPreferences = new PrefsStore(activity);
    }

    // Product inventory price including tax
    private double priceWithTax(Product product) {

        // Returns the bare selling price when "composit" is on. Otherwise it adds tax of price /
        // 100 × tax percentage, and a percentage of 0 adds nothing.
        double sellingPrice;
        try {

            // Calculate selling price if user selected composit scheme
            if (appPreferences.getBoolean("composit")) {
                return product.getSellingPrice();
            } else {
                // Example: a price of 80 at 12.5% gives (80 / 100) * 12.5 = 10 in tax, so the
                // result is 90.
                double tax = product.getTaxPercentage() != 0 ? (product.getSellingPrice() / 100) * product.getTaxPercentage() : 0.0;
                sellingPrice = product.getSellingPrice() + tax;
            }

        } catch (NumberFormatException nfe) {
            return 0.0;
        }

        return sellingPrice;
    }

    // Calculate total amount of a sigle select product
    private double lineTotal(Product product) {

        // The line total is quantity × selling price when "composit" is on, else quantity ×
        // priceWithTax; e.g. 2 units at a taxed 90 give 180.
        double total;
        try {

            // Calculate selling price if user selected composit scheme
            if (appPreferences.getBoolean("composit")) {
                total = product.getSellingPrice() * product.getQty();
            } else {
                total = priceWithTax(product) * product.getQty();
            }
        } catch (NumberFormatException e) {
            return 0;
        }

        return total;
    }

    // Notifi list adpater
    private void refreshList() {
        // Redraws all rows, so the highlight moves off the old card and onto the new one.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds holders through createHolder.
        TouchPosCartViewHolder cartViewHolder = (TouchPosCartViewHolder) holder;
        bindItem(cartViewHolder, position);
    }

    public void bindItem(TouchPosCartViewHolder cartViewHolder, int position) {

        adapterPosition = cartViewHolder.getAdapterPosition();

        final Product product = productCart.getProducts().get(position);

        // Before any tap, the selection follows the last row: 5 items give 4, and a single item
        // gives 0. An empty cart leaves it as it was.
        for (int i = 0; i < getItemCount(); i++) {
            if (!userSelected) {
                if (getItemCount() >= 2)
                    selectedPosition = getItemCount() - 1;
                else if (getItemCount() == 1)
                    selectedPosition = 0;
            }
        }

        // set especific color to the selected item
        if (position == selectedPosition)
            cartViewHolder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd")); // Grey color
        else
            cartViewHolder.cardView.setCardBackgroundColor(Color.parseColor("#ffffffff"));

        cartViewHolder.quantityView.setText(product.getQty() + "");
        cartViewHolder.itemNameView.setText(product.getItemDescription());
        // Both prices pass through DateNumberUtil.roundTwoDecimals for display, while the quantity
        // shows its stored value.
        cartViewHolder.priceView.setText(DateNumberUtil.roundTwoDecimals(priceWithTax(product)) + "");
        cartViewHolder.totalView.setText(DateNumberUtil.roundTwoDecimals(lineTotal(product)) + "");

        Log.d("ProductCartTouchPosAdap", "onBindViewHolder: discount amt: " + product.getDiscountAmount());

        // Dispay discount field if adjusted by user
        if (product.getDiscountPrice() != 0.0) {
            cartViewHolder.discountLayout.setVisibility(View.VISIBLE);

            // Calculate discount per product multypling by quantity
            double disc = (product.getSellingPrice() * product.getQty()) - (product.getDiscountPrice() * product.getQty());
            // The discount shown is the untaxed selling price minus the discount price, times the
            // quantity. Price 40, discount price 30 and quantity 3 give 30. A discount price of
            // 0.0 hides the discount row.
            cartViewHolder.discountView.setText(disc + "");

        } else {
            cartViewHolder.discountLayout.setVisibility(View.GONE);
        }

        // Calculate product price with tax
        priceWithTax(product);

        // Confirm delete alert on long press on product
        RxView.longClicks(cartViewHolder.cardView)
                .subscribe(c -> confirmDelete(position));

        // Select the clicked item
        RxView.clicks(cartViewHolder.cardView)
                .subscribe(c -> {

                    // A tap makes this row the selection and clears the activity's numberInput
                    // before the list is redrawn.
                    this.selectedPosition = position;
                    activity.numberInput = "";

                    // Notify adapter
                    this.refreshList();

                    // Flag pressed
                    this.userSelected = true;

                    lastClickedPosition = position;

                });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // Confirm delete alert dialog
    public void confirmDelete(final int position) {
        // The dialog names the product found at `position` when it is built. YES removes that
        // index, refreshes the list and has the activity recompute its grand total. NO just closes
        // the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Confirm Delete...");
        alertDialogBuilder.setMessage("Are you sure you want delete this Product? \n" + productCart.getProducts().get(position).getItemDescription());
        alertDialogBuilder.setIcon(R.drawable.ic_cross);

        // Delete Item
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                productCart.getProducts().remove(position);

                notifyDataSetChanged();

                // Called after the removal, so the grand total no longer counts the deleted row.
                activity.calcGrandTotal();
            }
        });

        // Cancel Deleting item
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    public int getItemCount() {
        // The size is read from the cart's list on each call, so changes made to that list show on
        // the next refresh.
        return productCart.getProducts().size();
    }

    // Adjust product value
    public void editValue(String s, String value) {

        // `s` selects "qty", "price", "delete" or "discount", and each one applies to the row at
        // selectedPosition. An unknown action edits nothing, and the list is still refreshed.
        if (s.equals("qty")) {

            double qty;
            try {
                qty = Double.parseDouble(value);
            } catch (NumberFormatException nfe) {
                // An entry that is not a number, e.g. "" or "x", falls back to a quantity of 1.
                qty = 1;
                Log.d("ProductCartTouchPosAdap", "editValue: exception: " + nfe);
            }

            productCart.getProducts().get(selectedPosition).setQty(qty);

        } else if (s.equals("price")) {
            try {
                double priceValue = Double.parseDouble(value);
                productCart.getProducts().get(selectedPosition).setSellingPrice(priceValue);
            } catch (NumberFormatException e) {
                // An unparsable price is logged and the stored price is kept.
                Log.d("ProductCartTouchPosAdap", "editValue: exception: " + e);
            }

        } else if (s.equals("delete")) {
            try {
                double qty = productCart.getProducts().get(selectedPosition).getQty();
                Product pdc = productCart.getProducts().get(selectedPosition);

                Log.d("ProductCartTouchPosAdap", "editValue: item name: " + pdc.getItemDescription() + " qty: " + pdc.getQty() + " selected position: " + selectedPosition);

                // Takes one off and removes the row once the quantity drops below zero. So 3
                // becomes 2, 0.5 becomes -0.5 and is removed, and exactly 1 or a negative quantity
                // removes the row at once. selectedPosition moves back to the last row if it falls
                // past the end afterwards.
                if (qty != 1.0 && !(qty < 0.0)) {
                    productCart.getProducts().get(selectedPosition).setQty(qty - 1);
                    if (productCart.getProducts().get(selectedPosition).getQty() < 0.0) {
                        productCart.getProducts().remove(selectedPosition);
                    }
                } else {
                    productCart.getProducts().remove(selectedPosition);
                }
                if (selectedPosition >= productCart.getProducts().size()) {
                    selectedPosition = Math.max(0, productCart.getProducts().size() - 1);
                }
            } catch (IndexOutOfBoundsException e) {
                // On an empty cart the failed get is logged and nothing is removed.
                Log.d("ProductCartTouchPosAdap", "editValue: Exception: " + e);
            }

        } else if (s.equals("discount")) {
            try {

                // `value` is a discount on the whole line. It is turned into a percentage of price
                // × quantity, and that percentage is applied to one unit's price.
                double discAmt = Double.parseDouble(value);
                Product pdc = productCart.getProducts().get(selectedPosition);

                // Example: price 25, quantity 8, discount 40 gives 40 / 200 * 100 = 20%. A zero
                // price or quantity divides by zero and, for doubles, yields infinity or NaN
                // instead of throwing.
                double disPercent = (discAmt / (pdc.getSellingPrice() * pdc.getQty())) * 100;

                double tax = (pdc.getSellingPrice() / 100) * disPercent;

                // Continuing: 25 / 100 * 20 = 5 off, so the discount price is 20. bindItem then
                // shows (25 − 20) × 8 = 40, the amount entered.
                double discountAmt = pdc.getSellingPrice() - tax;


                // The price, amount and percentage are set together, so all three stay consistent
                // for the row.
                productCart.getProducts().get(selectedPosition).setDiscountPrice(discountAmt);
                productCart.getProducts().get(selectedPosition).setDiscountAmount(discAmt);
                productCart.getProducts().get(selectedPosition).setDiscountPercentage(disPercent);

            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                Log.d("ProductCartTouchPosAdap", "editValue: Exception: " + e);
            }

        }

        // Notify adapter
        notifyDataSetChanged();

    }

    public ProductCart getProductCart() {
        // Hands out the cart this adapter changes in place, not a copy of it.
        return productCart;
    }

    public TouchPosCartViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_item_cart_touch_pos, parent, false);

        return new TouchPosCartViewHolder(view);
    }

    public class TouchPosCartViewHolder extends RecyclerView.ViewHolder {

        private final String TAG = ProductCartAdapter.class.getCanonicalName();

        public TextView itemNameView;
        public TextView priceView;
        public TextView quantityView;
        public TextView totalView;
        public LinearLayout discountLayout;
        public TextView discountView;
        public CardView cardView;


        public TouchPosCartViewHolder(View view) {
            super(view);

            // Row views are looked up once when the holder is made; bindItem only fills in their
            // values.
            itemNameView = (TextView) view.findViewById(R.id.tvItemNamePdtTouchPos);
            priceView = (TextView) view.findViewById(R.id.tvItemPricePdtTouchPos);
            discountView = (TextView) view.findViewById(R.id.tvDiscountPdtTouchPos);
            cardView = (CardView) view.findViewById(R.id.cvSelectedItemTouchPos);
            totalView = (TextView) view.findViewById(R.id.tvTotalPdtTouchPos);
            quantityView = (TextView) view.findViewById(R.id.tvQuantityPdtTouchPos);
            discountLayout = (LinearLayout) view.findViewById(R.id.tlDiscount);


        }

    }
}
