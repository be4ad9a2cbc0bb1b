/*
 * Binds each product of a ProductCart to a striped, numbered table row for bill editing, and lets
 * the user change the cart in place. A long press on a row opens a delete confirmation. A plain
 * click opens a choice between quantity and price, which leads to a second dialog with a text
 * field. Every change writes straight into the cart's product list, refreshes all rows, and then
 * calls back into the EditBill activity so its grand total follows. The shown price and line
 * amount are worked out from the selling price and tax percentage on each bind, and nothing
 * derived is stored.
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
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.EditBill;

/**
 * Row count and row contents come straight from productCart's list, so any change made to that
 * list elsewhere needs a notify call on this adapter to show up.
 */
public class ProductCartEditBillAdapter extends RecyclerView.Adapter<ProductCartEditBillAdapter.ProductCartEditBillViewHolder> {
    public final String TAG = ProductCartAdapter.class.getSimpleName();



    /**
     * Held by reference and not copied, so every remove, setQty and setSellingPrice done here
     * changes the caller's cart.
     */
    private ProductCart productCart;
    /**
     * Used only to build the delete confirmation dialog; the edit dialogs are built on editBill
     * instead.
     */
    private final Context context;
    private int lastViewType;
    /**
     * Activity that supplies the context and layout inflater for the edit dialogs, and whose
     * calculateGrandTotal runs after each change.
     */
    private EditBill editBill;



    public ProductCartEditBillAdapter(ProductCart productCart, Context context, EditBill editBill) {
        this.productCart = productCart;
        this.context = context;
        this.editBill =editBill;
    }

    @Override
    public ProductCartEditBillViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        return inflateRow(parent, viewType);

    }

    @Override
    public void onBindViewHolder(ProductCartEditBillViewHolder holder, int position) {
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
            // Tax is a percentage of the selling price: for price 200 and tax 18, 200/100 = 2 and
            // 2 * 18 = 36, giving 236. A zero tax percentage skips the arithmetic and returns the
            // price unchanged.
            double taxValue = product.getSellingPrice()/100;
            double tax = taxValue * product.getTaxPercentage();
            priceWithTax = product.getSellingPrice() + tax;
        }else{ // product without tax move the price
            priceWithTax =  product.getSellingPrice();
        }
        return priceWithTax;
    }



    /**
     * The line total is the taxed unit price times quantity; quantity is a double, so fractions
     * work, e.g. 236 * 1.5 = 354.
     */
    private double getLineAmount(Product product){
        double amount = getPriceWithTax(product) * product.getQty();
        return amount;
    }

    /**
     * viewType plays no part here, so every row uses the same table_row layout.
     */
    public ProductCartEditBillViewHolder inflateRow(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.table_row, parent, false);
        return new ProductCartEditBillViewHolder(v);
    }

    public void bindRow(ProductCartEditBillViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        // Even and odd positions get different card colors, which stripes the table; because the
        // color follows position, a full refresh after a delete re-stripes every row below it.
        if (position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
        }

        lastViewType = holder.getAdapterPosition();

        Product product = productCart.getProducts().get(position);
        // Concatenating a double with an empty string prints a decimal part, so a quantity of 2
        // shows as 2.0.
        holder.quantityView.setText("" + product.getQty());
        holder.productNameView
                .setText(product.getItemDescription());
        // The price column includes tax, while the edit dialogs show and change the selling price
        // before tax.
        holder.priceView.setText("" + DateNumberUtil.roundTwoDecimals(getPriceWithTax(product)));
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
     * Looks up the row's views once per inflated row, so binding only has to set text and color.
     */
    public class ProductCartEditBillViewHolder extends RecyclerView.ViewHolder {
        private final String TAG = ProductCartAdapter.class.getCanonicalName();

        public TextView quantityView, slNoView, priceView, amountView;
        public TextView productNameView;
        public CardView cardView;

        public ProductCartEditBillViewHolder(View v) {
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
     * Asks before deleting the product at position. YES removes it and updates rows and total,
     * while NO just cancels the dialog.
     */
    public void confirmDelete(int position){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this Product? \n"+productCart.getProducts().get(position).getItemDescription());

        builder.setIcon(R.drawable.ic_cross);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The product is removed first, so the full refresh and the total recalculation
                // that follow both see the shortened list and renumbered rows.
                productCart.getProducts().remove(position);
                notifyDataSetChanged();
                editBill.calculateGrandTotal();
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
        // First step of an edit: a dialog with quantity and price radio buttons, inflated from
        // custom_dialog_edit_options with the activity as context.
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(editBill);
        View layoutView = editBill.getLayoutInflater().inflate(R.layout.custom_dialog_edit_options, null);
        builder.setView(layoutView);

        RadioButton rBtnEditQty = layoutView.findViewById(R.id.rBtnEditQty);
        RadioButton rBtnEditPrice = layoutView.findViewById(R.id.rBtnEditPrice);

        builder.setTitle("Select the edit option");
        Product product = productCart.getProducts().get(position);
        // The message shows the selling price before tax, unlike the price column of the row.
        builder.setMessage("Item: "+product.getItemDescription()+"\nCurrent Price: "+product.getSellingPrice()+"\nCurrent Qty: "+product.getQty());
        builder.setPositiveButton("Done", (dialog, which) -> {
            double value = 0;
            String type = null;
            /* Based on the user selection taking the price or qty */
            if(rBtnEditQty.isChecked()){
                // The current value is read again when Done is pressed, and it is passed to
                // showEditDialog only for display in that dialog's message.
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
     * Shows the edit dialog to edit the price and quantity
     */
    public void showEditDialog(String type, double currentValue, int position) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(editBill);
        LayoutInflater inflater = editBill.getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(layoutView);
        EditText editText = (EditText) layoutView.findViewById(R.id.edtCustomDialog);
        String item = productCart.getProducts().get(position).getItemDescription();
        // type is "price" or "qty", as set in showEditOptions; it picks the title and message here
        // and the update method when Done is pressed.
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
                // logged, so the cart stays unchanged and the dialog closes.
                try {
                    if(type.equals("price")){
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
        // The entered value becomes the price before tax, and the row adds tax to it again, so
        // entering 100 with 18 percent tax shows 118.
        productCart.getProducts().get(position).setSellingPrice(price);
        notifyDataSetChanged();
        editBill.calculateGrandTotal();
    }

    /**
     * Updates the quantity of product
     */
    private void updateQty(double qty, int position) {
        // Any parsed value is stored as it is; a quantity of zero keeps the row in the cart with
        // an amount of 0.
        productCart.getProducts().get(position).setQty(qty);
        notifyDataSetChanged();
        editBill.calculateGrandTotal();
    }
}
