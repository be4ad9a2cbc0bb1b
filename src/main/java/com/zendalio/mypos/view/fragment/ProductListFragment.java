package com.zendalio.mypos.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.TouchPosProductAdapter;
import com.zendalio.mypos.helper.CartController;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.view.activity.TakeDeliveryOrderTouchActivity;

import java.util.List;

/**
 * Grid of the products in one category, read from the local database. Tapping a product passes it
 * to the hosting activity.
 */
public class ProductListFragment extends Fragment {

    ProductCart cart = new ProductCart();
    private CartController cartManager;
    private TouchPosProductAdapter adapter;

    private View view;
    private RecyclerView recyclerView;
    private String categoryName;

    /**
     * The category name is kept in the arguments bundle, so it survives re-creation of the
     * fragment. onCreate reads it back under the same key.
     */
    public static Fragment newInstance(String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initManager() {
        cartManager = new CartController();
    }

    private void setupRecyclerView() {

        // The RecyclerView's own size does not change when items change, so layout can skip
        // measuring it again.
        recyclerView.setHasFixedSize(true);
        adapter = new TouchPosProductAdapter(cartManager.getCart(), getContext(), this);

        int spans = getResources().getInteger(R.integer.card_cloumn_count);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), spans);
        recyclerView.setLayoutManager(mLayoutManager);

        ProductGridSpacingDecoration spacingDecoration = new ProductGridSpacingDecoration(getContext(),
                R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void findViews() {
        recyclerView = view.findViewById(R.id.rv_touch_pos_item_list);
    }

    private void loadProducts() {
        List<Product> products = Product.find(Product.class, "category_name = ?", this.categoryName);
        this.cart.setProducts(products);
        this.cartManager.setCart(this.cart);
    }

    /**
     * Replaces the shown items with the given search result and redraws the grid.
     */
    public void setSearchedItems(List<Product> items) {
        this.cartManager.clearCart();
        this.cart.setProducts(items);
        this.cartManager.setCart(this.cart);
        adapter.notifyDataSetChanged();
    }

    /**
     * The host must be a TakeDeliveryOrderTouchActivity, or this cast throws a ClassCastException.
     * The method always returns true.
     */
    public boolean onProductClicked(Product product) {
        TakeDeliveryOrderTouchActivity activity = (TakeDeliveryOrderTouchActivity) getActivity();
        activity.addProductToCart(product);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment is built without newInstance.
        this.categoryName = getArguments().getString("categoryName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.touch_pos_item_list_fragment, container, false);

        // The order matters. findViews needs the inflated view. loadProducts writes into
        // cartManager, so initManager must run first. The adapter reads cartManager.getCart(), so
        // products are loaded before setupRecyclerView.
        findViews();
        initManager();
        loadProducts();
        setupRecyclerView();

        return view;
    }


    /**
     * Gives every item the same inset on all four sides. Neighbours end up 2 × offset apart and
     * edge items offset from the border. For example, an offset of 8 px gives a 16 px gap between
     * items.
     */
    public class ProductGridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int offset;

        /**
         * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
         * the number of pixels that the item view should be inset by, similar to padding or margin.
         * The default implementation sets the bounds of outRect to 0 and returns.
         * <p>
         * <p>
         * If this ItemDecoration does not affect the positioning of item views, it should set
         * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
         * before returning.
         * <p>
         * <p>
         * If you need to access Adapter for additional data, you can call
         * {link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
         * View.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(offset, offset, offset, offset);
        }

        public ProductGridSpacingDecoration(int offset) {
            this.offset = offset;
        }

        /**
         * Turns a dimension resource into whole pixels for the current screen density.
         */
        public ProductGridSpacingDecoration(Context context, int resource) {
            this(context.getResources().getDimensionPixelSize(resource));
        }

    }
}
