/*
 * Shows the products of a ProductCart as touch cards with a description, a price and an optional
 * image, for a ProductListFragment. The price comes from getPriceWithTax, which depends on the
 * "composit" preference. Images are loaded by Picasso from local files, after any earlier image on
 * the recycled card is cancelled and cleared. Tapping a card sets the product's qty to 1.0 and
 * passes it to the fragment's onProductClicked. A NullPointerException from that call is only
 * logged.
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
import com.zendalio.mypos.view.fragment.ProductListFragment;

import java.io.File;

public class TouchPosProductAdapter extends RecyclerView.Adapter<TouchPosProductAdapter.TouchPosViewHolder> {

    private final Context context;

    /**
     * The product list is read from the cart at every bind and count, so the adapter shows
     * whatever list the cart currently holds.
     */
    private  ProductCart productCart;
    private int adapterPosition;
    private int lastPosition = 0;
    private ProductListFragment listener;
    /**
     * Created once from the context but read on each price calculation, so a changed "composit"
     * flag shows on the next bind.
     */
    private PrefsStore preferences;

    public TouchPosProductAdapter(ProductCart productCart, Context context, ProductListFragment listener) {
        this.productCart = productCart;
        this.context = context;
        this.listener = listener;
        preferences = new PrefsStore(context);
    }


    /**
     * With "composit" true the selling price is shown unchanged. Otherwise the tax is added: price
     * 200 at 5 percent gives 200 + (200 / 100) * 5 = 210, and a tax of 0 gives 200.
     */
    private double getPriceWithTax(Product product){
        return preferences.getBoolean("composit")?product.getSellingPrice(): product.getSellingPrice() + (product.getTaxPercentage() == 0?0:(product.getSellingPrice() / 100) * product.getTaxPercentage());
    }

    @Override
        public TouchPosViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return createHolder(viewGroup,type);
    }



    @Override
    public void onBindViewHolder(TouchPosViewHolder viewHolder, int i) {
        bindProduct(viewHolder,i);
    }


    public class TouchPosViewHolder extends RecyclerView.ViewHolder {

        private final String TAG = ProductCartAdapter.class.getCanonicalName();
        public TextView itemName, itemPrice;
        public ImageView backgroundImage;
        public RelativeLayout imageLayout;
        public CardView cardView;

        public TouchPosViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.tvItemNameTouchPosItemCard);
            itemPrice = (TextView) itemView.findViewById(R.id.tvItemPriceTouchPosItemCard);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rlImageTouchPosItemCard);
            cardView = (CardView) itemView.findViewById(R.id.cvTouchPosItemCard);
            backgroundImage = (ImageView) itemView.findViewById(R.id.imgVBackgroundTouchPosItemCard);

        }
    }

    /**
     * Clears and reloads the card image, sets the texts, and subscribes a tap handler that closes
     * over this position's product.
     */
    public void bindProduct(final TouchPosViewHolder holder, int position) {
        Log.d("ProductListTouchPosAdap", "onBindViewHolder: position: " + position);
        adapterPosition = holder.getAdapterPosition();

        final Product product = productCart.getProducts().get(position);

        Log.d("ProductListTouchPosAdap", "onBindViewHolder: image: " + product.getImagePath());
        // Any earlier image is cleared first; loading is skipped when the path is null or the
        // file does not exist.
        Picasso.with(context).cancelRequest(holder.backgroundImage);
        holder.backgroundImage.setImageDrawable(null);
        if (product.getImagePath() != null) {
            Log.d("ProductListTouchPosAdap", "onBindViewHolder: image path: " + product.getImagePath());
            File file = new File(product.getImagePath());
            if (file.exists()) {
                Log.d("ProductListTouchPosAdap", "onBindViewHolder: image absolute path: " + file.getAbsolutePath());
                // Loads the file scaled to 80 wide by 100 high before showing it on the card.
                Picasso.with(context).load(file).resize(80,100).
                        into(holder.backgroundImage);
            }

        }


        holder.itemName.setText(product.getItemDescription());
        // The taxed price is rounded with roundTwoDecimals and turned into text by concatenating
        // it with an empty string.
        holder.itemPrice.setText(""+DateNumberUtil.roundTwoDecimals(getPriceWithTax(product)));
        getPriceWithTax(product);

        Log.d("ProductListTouchPosAdap", "onBindViewHolder: hsn code: "+ product.getHsnCode());
        RxView.clicks(holder.cardView).subscribe(o -> {
            // Each tap sets the Product object from the cart to quantity 1.0 before the listener
            // receives it.
            product.setQty(1.0);
            try {
                // A NullPointerException thrown from the listener call is caught and logged, so
                // the tap does nothing further.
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
     * The int is the view type from onCreateViewHolder and is not used. The card is inflated with
     * attachToRoot false so RecyclerView attaches it.
     */
    public  TouchPosViewHolder createHolder(ViewGroup viewGroup, int position) {
            return  new TouchPosViewHolder(LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.touch_pos_item_card, viewGroup, false));

        }




}
