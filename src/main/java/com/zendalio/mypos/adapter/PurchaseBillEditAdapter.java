/*
 * Displays a ProductCart's products as striped table rows for the PurchaseBillEdit screen and lets
 * the user change or delete them. Each row shows a 1-based serial number, the quantity, the
 * description, a tax-inclusive unit price and a line total of that price times quantity. Tapping a
 * row opens an option dialog that leads to a text-entry dialog, and confirming that dialog parses
 * the text and calls updatePrice or updateQty. Long-pressing a row asks for confirmation and then
 * removes the product. Each change follows the same order: change the product fetched through
 * cart.getProducts(), call notifyDataSetChanged, then have the activity run calculateGrandTotal.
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
import com.zendalio.mypos.view.activity.PurchaseBillEdit;

public class PurchaseBillEditAdapter extends RecyclerView.Adapter {
    public final String TAG = ProductCartAdapter.class.getSimpleName();
    private final Context context;
    private int boundPosition;
    /**
     * Source of every row; an adapter position is used directly as an index into
     * cart.getProducts(), whose size getItemCount reports.
     */
    private ProductCart cart;
    /**
     * Host activity: it is the builder context and layout inflater for the edit dialogs, and it
     * receives calculateGrandTotal after each change.
     */
    private PurchaseBillEdit purchaseBillEdit;

    public PurchaseBillEditAdapter(ProductCart cart, Context context, PurchaseBillEdit purchaseBillEdit) {
        this.cart = cart;
        this.context = context;
        this.purchaseBillEdit = purchaseBillEdit;
    }

    /**
     * Adds the tax percentage to the selling price: a price of 200 at 18% gives onePercent 2, tax
     * 36 and a result of 236. A negative percentage lowers the result by the same arithmetic.
     */
    private double getPriceWithTax(Product product) {
        double taxAmt = 0.0;
        // A zero percentage skips the arithmetic and returns the selling price as is.
        if (product.getTaxPercentage() != 0) {
            double onePercent = product.getSellingPrice() / 100;
            taxAmt = product.getTaxPercentage() * onePercent;
        }
        return product.getSellingPrice() + taxAmt;
    }

    /**
     * Sets the quantity on the cart product and redraws all rows so that row's quantity and line
     * total re-render. It then asks the activity to recompute the grand total from the changed
     * cart.
     */
    private void updateQty(double qty, int position) {
        cart.getProducts().get(position).setQty(qty);
        notifyDataSetChanged();
        purchaseBillEdit.calculateGrandTotal();
    }

    /**
     * Quantity times the tax-inclusive price; continuing the 236 example, a quantity of 3 gives
     * 708.
     */
    private double getLineTotal(Product product) {
        double lineTot = 0.0;
        lineTot = getPriceWithTax(product) * product.getQty();
        return lineTot;
    }

    private void updatePrice(double price, int position) {
        cart.getProducts().get(position).setSellingPrice(price);
        notifyDataSetChanged();
        purchaseBillEdit.calculateGrandTotal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((ProductRowHolder) holder, position);
    }

    /**
     * Reads the product from the cart on every bind, so after a refresh the row reflects any edit
     * made through the dialogs.
     */
    public void bindRow(ProductRowHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        // Even and odd positions get different card backgrounds, giving alternating stripes; after
        // a deletion the full refresh restripes the rows below it.
        if (position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
        }
        boundPosition = holder.getAdapterPosition();
        Product p = cart.getProducts().get(position);
        // The quantity is a double, so string concatenation shows a whole number such as 2 as
        // "2.0".
        holder.quantityText.setText(p.getQty() + "");
        holder.productNameText.setText(p.getItemDescription());
        // The price column shows the tax-inclusive price from getPriceWithTax, while the edit
        // dialogs show and set the raw selling price.
        holder.priceText.setText(DateNumberUtil.roundTwoDecimals(getPriceWithTax(p)) + "");
        double qty = p.getQty();
        double price = p.getSellingPrice();
        double amount = getLineTotal(p);
        holder.amountText.setText(DateNumberUtil.roundTwoDecimals(amount) + "");
        // Serial numbers are 1-based display positions, not stored product identifiers.
        holder.slNoText.setText((position + 1) + "");
        double taxAmt = getPriceWithTax(p);
        Log.d(TAG, "onBindViewHolder: hsn code: " + p.getHsnCode());
        // Both listeners capture the position passed to this bind. A long press goes to
        // confirmDelete and a tap goes to showEditOptions, and each looks the product up by that
        // index.
        RxView.longClicks(holder.cardView).subscribe(ignored -> confirmDelete(position));
        RxView.clicks(holder.cardView).subscribe(ignored -> {
            Log.d(TAG, "onBindViewHolder: item clicked: " + cart.getProducts().get(position).getItemDescription() + "posi: " + position);
            showEditOptions(position);
        });
    }

    /**
     * Builds a one-field entry dialog for field "price" or "qty". For any other value the dialog
     * has no title or message, and Done changes nothing.
     */
    public void showEditDialog(final String field, double currentValue, final int position) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(purchaseBillEdit);
        LayoutInflater inflater = purchaseBillEdit.getLayoutInflater();
        // Inflated without a parent because the dialog builder hosts the view.
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        dialogBuilder.setView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edtCustomDialog);
        String itemName = cart.getProducts().get(position).getItemDescription();
        if (field.equals("price")) {
            dialogBuilder.setTitle("Edit the price");
            dialogBuilder.setMessage("Item: " + itemName + "\nCurrent Price: " + currentValue);
        } else if (field.equals("qty")) {
            dialogBuilder.setTitle("Edit the quantity");
            dialogBuilder.setMessage("Item: " + itemName + "\nCurrent Quantity: " + currentValue);
        }
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int sumthin) {
                String txt = editText.getText().toString();
                Log.d(TAG, "onClick: dialog text" + txt);
                // Double.parseDouble throws on empty or non-numeric text such as "abc". The catch
                // below logs the exception, and the product keeps its old value without any
                // message to the user.
                try {
                    if (field.equals("price")) {
                        // The entered number replaces the selling price before tax, so entering
                        // 100 for an 18% product shows 118 in the price column after the refresh.
                        double newPrice = Double.parseDouble(txt);
                        updatePrice(newPrice, position);
                    } else if (field.equals("qty")) {
                        double newQty = Double.parseDouble(txt);
                        // Fractional quantities such as 1.5 parse and are stored as is.
                        updateQty(newQty, position);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "onClick: selection exception: " + e);
                }
            }
        });
        // Cancel only dismisses the dialog; nothing in the cart changes.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int sumthin) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    /**
     * The builder uses the stored context rather than the activity, and the product is removed
     * only if the user picks YES.
     */
    public void confirmDelete(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirm Delete...");
        alertDialog.setMessage("Are you sure you want delete this Product? \n" + cart.getProducts().get(position).getItemDescription());
        alertDialog.setIcon(R.drawable.ic_cross);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drops the entry at this position. The full refresh that follows renumbers the
                // serials and restripes later rows before the grand total is recomputed.
                cart.getProducts().remove(position);
                notifyDataSetChanged();
                purchaseBillEdit.calculateGrandTotal();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO cancels the dialog and leaves the cart unchanged.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    /**
     * First step of the edit flow: the user picks quantity or price with radio buttons, and Done
     * opens showEditDialog for that field.
     */
    public void showEditOptions(final int position) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(purchaseBillEdit);
        LayoutInflater inflater = purchaseBillEdit.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_edit_options, null);
        dialogBuilder.setView(dialogView);
        final RadioButton qtyRadio;
        final RadioButton priceRadio;
        qtyRadio = (RadioButton) dialogView.findViewById(R.id.rBtnEditQty);
        priceRadio = (RadioButton) dialogView.findViewById(R.id.rBtnEditPrice);
        dialogBuilder.setTitle("Select the edit option");
        Product p = cart.getProducts().get(position);
        // The message shows the raw selling price, not the tax-inclusive figure shown in the row.
        dialogBuilder.setMessage("Item: " + p.getItemDescription() + "\nCurrent Price: " + p.getSellingPrice() + "\nCurrent Qty: " + p.getQty());
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int sumthin) {
                double currentValue;
                // The current value is read again when Done is pressed and is used only to fill
                // the next dialog's message.
                if (qtyRadio.isChecked()) {
                    currentValue = cart.getProducts().get(position).getQty();
                    showEditDialog("qty", currentValue, position);
                } else if (priceRadio.isChecked()) {
                    currentValue = cart.getProducts().get(position).getSellingPrice();
                    showEditDialog("price", currentValue, position);
                } else {
                    // With neither radio button checked, Done just closes the dialog without
                    // opening an editor.
                    return;
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int sumthin) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    @Override
    public int getItemCount() {
        return cart.getProducts().size();
    }

    /**
     * viewType is ignored, so every row uses the same table_row layout. The layout is inflated
     * with attachToRoot false so RecyclerView can attach it itself.
     */
    public ProductRowHolder createRowHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row, parent, false);
        ProductRowHolder rcv = new ProductRowHolder(layoutView);
        return rcv;
    }

    /**
     * Looks up the row's views once, when the holder is created, so bindRow can set text without
     * repeated findViewById calls.
     */
    public class ProductRowHolder extends RecyclerView.ViewHolder {
        private final String TAG = ProductCartAdapter.class.getCanonicalName();
        public TextView quantityText, slNoText, productNameText, priceText, amountText;
        public CardView cardView;

        public ProductRowHolder(View itemView) {
            super(itemView);
            quantityText = (TextView) itemView.findViewById(R.id.tvQuantity);
            slNoText = (TextView) itemView.findViewById(R.id.tvSlNo);
            productNameText = (TextView) itemView.findViewById(R.id.tvProductName);
            cardView = (CardView) itemView.findViewById(R.id.cardViewTable);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            amountText = (TextView) itemView.findViewById(R.id.tvAmt);
        }
    }
}
