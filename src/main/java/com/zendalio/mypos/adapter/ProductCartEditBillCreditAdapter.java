/*
 * Shows the products of a ProductCart as striped, numbered table rows for the credit bill edit
 * screen, with no click, delete or edit handling, so the list only mirrors the cart. Each bind
 * takes the shown unit price as the selling price plus its tax percentage, and the amount as that
 * price times the quantity.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.EditBillCredit;

public class ProductCartEditBillCreditAdapter extends RecyclerView.Adapter<ProductCartEditBillCreditAdapter.ProductCartEditBillCreditViewHolder> {


    /**
     * Held by reference; this adapter never changes it, so any change has to come from the caller,
     * followed by a notify call.
     */
    private ProductCart productCart;
    private final Context context;
    private int lastViewType;
    private EditBillCredit editBillCredit;


    public ProductCartEditBillCreditAdapter(ProductCart productCart, Context context, EditBillCredit editBillCredit) {
        this.productCart = productCart;
        this.context = context;
        this.editBillCredit =editBillCredit;
    }

    @Override
    public ProductCartEditBillCreditViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        return inflateRow(parent, viewType);

    }

    @Override
    public void onBindViewHolder(ProductCartEditBillCreditViewHolder holder, int position) {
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
            // For example, price 50 with tax 12 gives 50/100 = 0.5 and 0.5 * 12 = 6, so 56; with
            // zero tax the result is simply 50.
            double taxValue = product.getSellingPrice()/100;
            double tax = taxValue * product.getTaxPercentage();
            priceWithTax = product.getSellingPrice() + tax;
        }else{ // product without tax move the price
            priceWithTax =  product.getSellingPrice();
        }
        return priceWithTax;
    }


    private double getLineAmount(Product product){
        // Quantity is a double, so 56 * 3 = 168 before rounding for display.
        double amount = getPriceWithTax(product) * product.getQty();
        return amount;
    }

    /**
     * viewType plays no part here, so every row uses the same table_row layout as the other edit
     * adapters.
     */
    public ProductCartEditBillCreditViewHolder inflateRow(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.table_row, parent, false);
        return new ProductCartEditBillCreditViewHolder(v);
    }

    public void bindRow(ProductCartEditBillCreditViewHolder holder, int position) {
        Log.d("ProductCartAdapterEditB", "onBindViewHolder: position: " + position);
        // Alternating the card color between even and odd positions stripes the table.
        if (position % 2 == 0) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#e0e0e0"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
        }

        lastViewType = holder.getAdapterPosition();

        Product product = productCart.getProducts().get(position);
        // Concatenating a double with an empty string prints a decimal part, e.g. 3.0 for a
        // quantity of 3.
        holder.quantityView.setText("" + product.getQty());
        holder.productNameView
                .setText(product.getItemDescription());
        holder.priceView.setText("" + DateNumberUtil.roundTwoDecimals(getPriceWithTax(product)));
        double quantity = product.getQty();
        double price = product.getSellingPrice();
        holder.amountView.setText(""+DateNumberUtil.roundTwoDecimals(getLineAmount(product)));
        // The serial number is one-based, so the first row shows 1.
        holder.slNoView.setText(""+(position+1));
        double priceWithTax = getPriceWithTax(product);
        Log.d("ProductCartAdapterEditB", "onBindViewHolder: hsn code: "+product.getHsnCode());


    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text and color.
     */
    public class ProductCartEditBillCreditViewHolder extends RecyclerView.ViewHolder {
        private final String TAG = ProductCartAdapter.class.getCanonicalName();

        public TextView quantityView, slNoView, priceView, amountView;
        public TextView productNameView;
        public CardView cardView;

        public ProductCartEditBillCreditViewHolder(View v) {
            super(v);
            quantityView = (TextView) v.findViewById(R.id.tvQuantity);
            slNoView = (TextView) v.findViewById(R.id.tvSlNo);
            productNameView = (TextView) v.findViewById(R.id.tvProductName);
            cardView = (CardView) v.findViewById(R.id.cardViewTable);
            priceView = (TextView) v.findViewById(R.id.tvPrice);
            amountView = (TextView) v.findViewById(R.id.tvAmt);

        }
    }

}
