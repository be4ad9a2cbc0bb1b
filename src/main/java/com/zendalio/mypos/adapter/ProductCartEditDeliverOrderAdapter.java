/*
 * Shows a delivery order's cart as striped, numbered rows and lets the user delete a row with a
 * long press, or change its quantity or price with a click followed by two dialogs. Each change is
 * written straight into the shared cart, all rows are refreshed, and then EditDeliverOrder
 * recomputes its total. The unit price and line amount both come from getSellingPriceWithTax,
 * which looks up the customer and the ClassTypePrice rows each time it is called. A price edit
 * adds the product to the activity's editedPrices, and membership there makes later binds use the
 * edited selling price instead of the list price.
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
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.EditDeliverOrder;

/**
 * Edit list for a delivery order, with the same rows, delete, and price or quantity edits as the
 * bill adapter. Here the shown price comes from the customer's price list when the order header
 * has a customer and the list has an entry for the item, unless its price was edited.
 */
public class ProductCartEditDeliverOrderAdapter extends RecyclerView.Adapter<ProductCartEditDeliverOrderAdapter.ProductCartEditDeliverOrderViewHolder> {
    public final String TAG = ProductCartAdapter.class.getSimpleName();


    /**
     * Held by reference, so removals and edits made here change the caller's cart directly.
     */
    private ProductCart productCart;
    /**
     * Used only to build the delete confirmation; the edit dialogs are built on editDeliverOrder.
     */
    private final Context context;
    private int lastViewType;
    /**
     * Supplies the dialog context and inflater, holds editedPrices, and has calculateGrandTotal
     * called after each change.
     */
    private EditDeliverOrder editDeliverOrder;
    /**
     * Its customer id decides whether the price list is consulted; a null id means the product's
     * own price is used.
     */
    private DeliveryOrderHeader deliveryOrderHeader;


    public ProductCartEditDeliverOrderAdapter(ProductCart productCart, Context context, EditDeliverOrder editDeliverOrder, DeliveryOrderHeader deliveryOrderHeader) {
        this.productCart = productCart;
        this.context = context;
        this.editDeliverOrder =editDeliverOrder;
        this.deliveryOrderHeader = deliveryOrderHeader;
    }

    @Override
    public ProductCartEditDeliverOrderViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        return inflateRow(parent, viewType);

    }

    @Override
    public void onBindViewHolder(ProductCartEditDeliverOrderViewHolder holder, int position) {
        bindRow(holder, position);

    }


    @Override
    public int getItemCount() {
        return productCart.getProducts().size();
    }


    /**
     * Returns the price of product including the tax
     */
    private double getPriceWithTax(Product product) {
        double priceWithTax = 0;
        /* Check if the product has tax */
        if(product.getTaxPercentage() != 0){ // product has tax
            // Applies tax to the product's own selling price only: price 200 with tax 18 gives
            // 236, even when a price list entry exists.
            double taxValue = product.getSellingPrice()/100;
            double tax = taxValue * product.getTaxPercentage();
            priceWithTax = product.getSellingPrice() + tax;
        }else{ // product without tax move the price
            priceWithTax =  product.getSellingPrice();
        }
        return priceWithTax;
    }



    private double getLineAmount(Product product){
        // Uses the price-list-aware unit price, so the amount matches the price column: list price
        // 100 with 5 percent tax and quantity 2 gives 105 * 2 = 210.
        double amount = getSellingPriceWithTax(product) * product.getQty();
        return amount;
    }

    /**
     * viewType plays no part here, so every row uses the same table_row layout.
     */
    public ProductCartEditDeliverOrderViewHolder inflateRow(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.table_row, parent, false);
        return new ProductCartEditDeliverOrderViewHolder(v);
    }

    public void bindRow(ProductCartEditDeliverOrderViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        // Even and odd positions get different card colors, and a full refresh re-stripes the rows
        // after a delete.
        if (position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
        }

        lastViewType = holder.getAdapterPosition();

        Product product = productCart.getProducts().get(position);
        holder.quantityView.setText("" + product.getQty());
        holder.productNameView
                .setText(product.getItemDescription());
        // The price column goes through the price list lookup, so it can differ from the product's
        // own selling price plus tax.
        holder.priceView.setText("" + DateNumberUtil.roundTwoDecimals(getSellingPriceWithTax(product)));
        double quantity = product.getQty();
        double price = product.getSellingPrice();
        holder.amountView.setText(""+DateNumberUtil.roundTwoDecimals(getLineAmount(product)));
        // The serial number is the position plus one, so it shifts when a row above is removed.
        holder.slNoView.setText(""+(position+1));
        double priceWithTax = getPriceWithTax(product);
        Log.d(TAG, "onBindViewHolder: hsn code: "+product.getHsnCode());


        // A long press leads to the delete confirmation, and a plain click (below) leads to the
        // edit flow.
        RxView.longClicks(holder.cardView).subscribe(event -> {
            confirmDelete(position);
        });

        RxView.clicks(holder.cardView).subscribe(event -> {
            Log.d(TAG, "onBindViewHolder: item clicked: "+productCart.getProducts().get(position).getItemDescription() +"posi: "+position);
            showEditOptions(position);
        });

    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text and color.
     */
    public class ProductCartEditDeliverOrderViewHolder extends RecyclerView.ViewHolder {
        private final String TAG = ProductCartAdapter.class.getCanonicalName();

        public TextView quantityView, slNoView, priceView, amountView;
        public TextView productNameView;
        public CardView cardView;

        public ProductCartEditDeliverOrderViewHolder(View v) {
            super(v);
            quantityView = (TextView) v.findViewById(R.id.tvQuantity);
            slNoView = (TextView) v.findViewById(R.id.tvSlNo);
            productNameView = (TextView) v.findViewById(R.id.tvProductName);
            cardView = (CardView) v.findViewById(R.id.cardViewTable);
            priceView = (TextView) v.findViewById(R.id.tvPrice);
            amountView = (TextView) v.findViewById(R.id.tvAmt);

        }
    }
    /**
     * Asks before deleting the product at position. YES removes it, refreshes all rows and then
     * recomputes the total, while NO cancels the dialog.
     */
    public void confirmDelete(int position){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this Product? \n"+productCart.getProducts().get(position).getItemDescription());

        builder.setIcon(R.drawable.ic_cross);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The product is removed before the refresh and the total recalculation, so both
                // see the shortened list.
                productCart.getProducts().remove(position);
                notifyDataSetChanged();
                editDeliverOrder.calculateGrandTotal();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.show();
    }

    /**
     * Shows the edit options to the user
     */
    public void showEditOptions(int position){
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(editDeliverOrder);
        View layoutView = editDeliverOrder.getLayoutInflater().inflate(R.layout.custom_dialog_edit_options, null);
        builder.setView(layoutView);

        RadioButton rBtnEditQty = layoutView.findViewById(R.id.rBtnEditQty);
        RadioButton rBtnEditPrice = layoutView.findViewById(R.id.rBtnEditPrice);

        builder.setTitle("Select the edit option");
        Product product = productCart.getProducts().get(position);
        // The message shows the stored selling price before tax, which can differ from the price
        // column when a price list entry applies.
        builder.setMessage("Item: "+product.getItemDescription()+"\nCurrent Price: "+product.getSellingPrice()+"\nCurrent Qty: "+product.getQty());
        builder.setPositiveButton("Done", (dialog, which) -> {
            double value = 0;
            String type = null;
            /* Based on the user selection taking the price or qty */
            if(rBtnEditQty.isChecked()){
                // The current value is read again on Done and passed to showEditDialog only for
                // display in its message.
                value = productCart.getProducts().get(position).getQty();
                type ="qty";
            }else if(rBtnEditPrice.isChecked()){
                value = productCart.getProducts().get(position).getSellingPrice();
                type ="price";
            }else{
                // With neither radio button checked, Done just closes the dialog and no edit step
                // follows.
                return;
            }
            showEditDialog(type,value,position);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {});
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the selling price of the product including the tax,
     * taken from the customer's class type price list when it has an entry and the price was not
     * edited
     */
    private double getSellingPriceWithTax(Product product){
        /* Checking whether the order has a customer */
        double priceWithTax = 0;
        // The price list is used only when the header has a customer id and this product is not in
        // editedPrices; otherwise the else branch adds tax to the product's own price.
        if(deliveryOrderHeader.getCustomerId()!=null && !editDeliverOrder.editedPrices.contains(product)) {
            // The customer's class type id selects which price list rows apply to this item.
            Customer customer = Customer.findById(Customer.class, deliveryOrderHeader.getCustomerId());
            double priceFromPriceList;
            // A boxed Double lets null mean "no price list entry found", which stays distinct from
            // a list price of 0.
            Double sellingPrice = null;
            // Rows are matched by item id and class type id, both passed as strings, and the break
            // means only the first match is used. Its price gets the product's tax: list price 100
            // with tax 5 gives 100/100 * 5 = 5, so 105.
            for (ClassTypePrice classTypePrice : ClassTypePrice.find(ClassTypePrice.class, "item_id = ? and class_type_id = ?", "" + product.getItemID(), "" + customer.getClassTypeId())) {
                priceFromPriceList = classTypePrice.getSellingPrice();
                double tax = 0;
                if (product.getTaxPercentage() != 0) {
                    tax = priceFromPriceList / 100 * product.getTaxPercentage();
                }
                sellingPrice = priceFromPriceList+tax;
                break;
            }
            /* Price from Item */
            if (sellingPrice == null) { // no price list entry
                // With no matching row, sellingPrice is still null, so the product's own price
                // plus tax is used, the same formula as in the else branch.
                double tax = 0;
                if (product.getTaxPercentage() != 0) {
                    tax = product.getSellingPrice() / 100 * product.getTaxPercentage();
                }
                priceWithTax = product.getSellingPrice() + tax;
            }else{
                priceWithTax = sellingPrice;
            }
        }else{ // customer without ID doesn't have price list
            double tax = 0;
            if (product.getTaxPercentage() != 0) {
                tax = product.getSellingPrice() / 100 * product.getTaxPercentage();
            }
            priceWithTax = product.getSellingPrice() + tax;
        }

        return priceWithTax;
    }


    /**
     * Shows the edit dialog to edit the price and quantity
     */
    public void showEditDialog(String type, double currentValue, int position) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(editDeliverOrder);
        LayoutInflater inflater = editDeliverOrder.getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(layoutView);
        EditText editText = (EditText) layoutView.findViewById(R.id.edtCustomDialog);
        String item = productCart.getProducts().get(position).getItemDescription();
        // type is "price" or "qty", as set in showEditOptions; it picks the title and message here
        // and the update method on Done.
        if(type.equals("price")){
            builder.setTitle("Edit the price");
            builder.setMessage("Item: " + item + "\nCurrent Price: " + currentValue);

        }else if(type.equals("qty")){
            builder.setTitle("Edit the quantity");
            builder.setMessage("Item: " + item + "\nCurrent Quantity: " + currentValue);
        }

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                Log.d(TAG, "onClick: dialog text" + text);
                // Empty or non-numeric text makes Double.parseDouble throw; the exception is only
                // logged, so nothing changes and the dialog closes.
                try {
                    if(type.equals("price")){
                        // The edited price replaces the product's own selling price and any
                        // price list entry for it.
                        double price = Double.parseDouble(text);
                        updatePrice(price,position);
                    }else if(type.equals("qty")){
                        double qty = Double.parseDouble(text);
                        updateQty(qty, position);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "onClick: selection exception: " + e);
                }


            }
        });

        // Cancel closes the dialog with no change to the cart.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Updates the price of the product.
     */
    private void updatePrice(double price, int position) {
        // Sets the product's own selling price, then adds the product to editedPrices so that
        // getSellingPriceWithTax stops reading the price list for it; without that step the row
        // would keep showing the list price.
        productCart.getProducts().get(position).setSellingPrice(price);
        editDeliverOrder.editedPrices.add(productCart.getProducts().get(position));
        notifyDataSetChanged();
        editDeliverOrder.calculateGrandTotal();
    }

    /**
     * Updates the quantity of product
     */
    private void updateQty(double qty, int position) {
        // Quantity edits leave editedPrices alone, so a matching price list entry still sets the
        // unit price used in the amount.
        productCart.getProducts().get(position).setQty(qty);
        notifyDataSetChanged();
        editDeliverOrder.calculateGrandTotal();
    }
}
