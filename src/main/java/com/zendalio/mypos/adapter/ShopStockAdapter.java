/*
 * Shows shop stock in a RecyclerView, one card per ShopStock with its item description and stock
 * count. The adapter only displays data: the holder's onClick is empty and no listeners are
 * attached while binding. The caller's list is kept by reference, so getItemCount follows changes
 * made to that list.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.model.ShopStock;
import com.zendalio.mypos.view.activity.ShopStockList;

import java.util.List;

public class ShopStockAdapter extends RecyclerView.Adapter<ShopStockAdapter.ShopStockViewHolder> {

    private List<ShopStock> stocks;
    private final Context context;
    private ShopStockList activity;

    public ShopStockAdapter(List<ShopStock> stocks, Context context, ShopStockList activity) {
        this.stocks = stocks;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ShopStockAdapter.ShopStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShopStockAdapter.ShopStockViewHolder viewHolder, int i) {
        bindStock(viewHolder, i);
    }


    /**
     * Caches the card and its two text views; clicks are not handled here.
     */
    public class ShopStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView itemName, stockCount;
        public CardView cardView;

        public ShopStockViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvShopStockRow);
            itemName = (TextView) itemView.findViewById(R.id.tvItemNameShopStockRow);
            stockCount = (TextView) itemView.findViewById(R.id.tvStockShopStockRow);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public void bindStock(ShopStockViewHolder viewHolder, int position) {
        final ShopStock stock = stocks.get(position);
        viewHolder.itemName.setText(stock.getItemDescription());
        // Concatenating with an empty string turns the stock value into text, so setText never
        // takes a number as a string resource id.
        viewHolder.stockCount.setText("" + stock.getStock());
    }

    /**
     * The view type is not used. attachToRoot false lets RecyclerView attach the inflated row
     * itself.
     */
    public ShopStockAdapter.ShopStockViewHolder createHolder(ViewGroup parent, int viewType) {
        return  new ShopStockViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.shop_stock_list_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }
}
