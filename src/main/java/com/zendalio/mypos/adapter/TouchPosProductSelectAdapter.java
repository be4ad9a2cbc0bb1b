/*
 * Shows a ProductCart's products as touch cards for an ItemListFragment, each with a description,
 * a price and an optional image. The price comes from getPriceWithTax, which follows the
 * "composit" preference. Card images are loaded by Picasso from local files, after any pending
 * load and old picture on the recycled card are dropped. A tap resets the product's qty to 1.0 and
 * hands it to the fragment's onProductClicked. A NullPointerException from that call is logged and
 * goes no further.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.util.PrefsStore;
import com.zendalio.mypos.view.fragment.ItemListFragment;

import java.io.File;

public class TouchPosProductSelectAdapter extends RecyclerView.Adapter<TouchPosProductSelectAdapter.TouchPosSelectViewHolder> {

    private final Context context;

    /**
     * The products are fetched from the cart on every bind and count, so the cards follow the list
     * the cart holds at that moment.
     */
    private  ProductCart productCart;
    private int adapterPosition;
    private int lastPosition = 0;
    private ItemListFragment listener;
    /**
     * Built from the context in the constructor and read again for every price, so a change to
     * "composit" appears when cards are next bound.
     */
    private PrefsStore preferences;

    public TouchPosProductSelectAdapter(ProductCart productCart, Context context, ItemListFragment listener) {
        this.productCart = productCart;
        this.context = context;
        this.listener = listener;
        preferences = new PrefsStore(context);
    }

    /**
     * When "composit" is true the selling price is shown as it is. Otherwise the tax percentage is
     * added: 120 at 10 percent gives 120 + (120 / 100) * 10 = 132, and a tax of 0 leaves 120.
     */
    private double getPriceWithTax(Product product){
        return preferences.getBoolean("composit")?product.getSellingPrice(): product.getSellingPrice() + (product.getTaxPercentage() == 0?0:(product.getSellingPrice() / 100) * product.getTaxPercentage());
    }

    @Override
        public TouchPosSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createHolder(viewGroup,type);
    }



    @Override
    public void onBindViewHolder(TouchPosSelectViewHolder viewHolder, int i) {
        bindProduct(viewHolder,i);
    }


    public class TouchPosSelectViewHolder extends RecyclerView.ViewHolder {

        private final String TAG = ProductCartAdapter.class.getCanonicalName();
        public TextView itemName, itemPrice;
        public ImageView backgroundImage;
        public RelativeLayout imageLayout;
        public CardView cardView;

        public TouchPosSelectViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.tvItemNameTouchPosItemCard);
            itemPrice = (TextView) itemView.findViewById(R.id.tvItemPriceTouchPosItemCard);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rlImageTouchPosItemCard);
            cardView = (CardView) itemView.findViewById(R.id.cvTouchPosItemCard);
            backgroundImage = (ImageView) itemView.findViewById(R.id.imgVBackgroundTouchPosItemCard);

        }
    }

    /**
     * Resets and reloads the card image, fills in the name and price, and subscribes a tap handler
     * bound to this position's product.
     */
    public void bindProduct(final TouchPosSelectViewHolder holder, int position) {
        Log.d("ProductListTouchPosAdap", "onBindViewHolder: position: " + position);
        adapterPosition = holder.getAdapterPosition();

        final Product product = productCart.getProducts().get(position);

        Log.d("ProductListTouchPosAdap", "onBindViewHolder: image: " + product.getImagePath());
        // Any earlier image is cleared first; nothing is loaded when the image path is null or points
        // to a file that does not exist.
        Picasso.with(context).cancelRequest(holder.backgroundImage);
        holder.backgroundImage.setImageDrawable(null);
        if (product.getImagePath() != null) {
            Log.d("ProductListTouchPosAdap", "onBindViewHolder: image path: " + product.getImagePath());
            File file = new File(product.getImagePath());
            if (file.exists()) {
                Log.d("ProductListTouchPosAdap", "onBindViewHolder: image absolute path: " + file.getAbsolutePath());
                // The image file is decoded at 80 by 100 pixels (width, height) before it goes
                // into the card's background view.
                Picasso.with(context).load(file).resize(80,100).
                        into(holder.backgroundImage);
            }

        }


        holder.itemName.setText(product.getItemDescription());
        // Shows the taxed price after roundTwoDecimals, as text built by concatenating with an
        // empty string.
        holder.itemPrice.setText(""+DateNumberUtil.roundTwoDecimals(getPriceWithTax(product)));
        getPriceWithTax(product);

        Log.d("ProductListTouchPosAdap", "onBindViewHolder: hsn code: "+ product.getHsnCode());
        RxView.clicks(holder.cardView).subscribe(o -> {
            // Every tap sets the cart's own Product object to quantity 1.0 before passing it on.
            product.setQty(1.0);
            try {
                // A NullPointerException from the listener is caught and logged, so that tap ends
                // there.
                listener.onProductClicked(product);
            } catch (NullPointerException e) {
                Log.d("ProductListTouchPosAdap", "onBindViewHolder: exception: add product "+ e);
            }
        });

    }


    @Override
    public int getItemCount() {
        return productCart.getProducts().size();
    }


    /**
     * The view type argument is not used. Inflating against the parent with attachToRoot false
     * leaves attaching the card to RecyclerView.
     */
    public TouchPosSelectViewHolder createHolder(ViewGroup viewGroup, int position) {
            return  new TouchPosSelectViewHolder (LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.touch_pos_item_card, viewGroup, false));

        }




}
