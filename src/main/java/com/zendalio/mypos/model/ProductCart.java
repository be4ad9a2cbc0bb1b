/*
 * Bundles a shop id, customer id, card number string and a list of Product into one Parcelable
 * cart. The no-argument constructor starts with an empty ArrayList so setProduct and getCartSize
 * work at once. The four-argument constructor and setProducts keep whatever list reference they
 * are given, including null. writeToParcel and the Parcel constructor agree on the order: two
 * ints, the string, a presence byte, then the list.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductCart implements Parcelable {

    public static final Creator<ProductCart> CREATOR = new Creator<ProductCart>() {
        @Override
        public ProductCart createFromParcel(Parcel in) {
            return new ProductCart(in);
        }

        @Override
        public ProductCart[] newArray(int size) {
            return new ProductCart[size];
        }
    };
    private int shopId;
    private int customerId;
    private String userCardNo;
    private List<Product> products;

    public ProductCart() {
        products = new ArrayList<>();
    }
    public ProductCart(int shopId, int customerId, String userCardNo, List<Product> products) {
        this.shopId = shopId;
        this.customerId = customerId;
        this.userCardNo = userCardNo;
        this.products = products;
    }

    protected ProductCart(Parcel in) {
        shopId = in.readInt();
        customerId = in.readInt();
        userCardNo = in.readString();
        // A presence byte tells whether the product list was written.
        if (in.readByte() == 0x01) {
            products = new ArrayList<>();
            // Passing Product's class loader lets readList find Product.CREATOR for each element
            // that writeList wrote.
            in.readList(products, Product.class.getClassLoader());
        } else {
            products = null;
        }
    }

    /**
     * Throws NullPointerException when products is null. That happens after setProducts(null),
     * after the full constructor is given a null list, or after unparcelling a cart that had no
     * list.
     */
    public int getCartSize(){
        return products.size();
    }

    public int getCustomerId() {
        return customerId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public int getShopId() {
        return shopId;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Appends to the current list rather than replacing it, so it needs a non-null list that
     * accepts additions.
     */
    public void setProduct(Product product) {
        this.products.add(product);
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeInt(customerId);
        dest.writeString(userCardNo);
        // A 0 byte with no list keeps a null list null on the reading side instead of turning it
        // into an empty one.
        if (products == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(products);
        }
    }
}
