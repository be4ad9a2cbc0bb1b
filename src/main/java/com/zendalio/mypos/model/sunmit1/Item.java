/*
 * Describes one receipt line (name, quantity, unit price, discount, tax, rate) that Gson maps to
 * and from JSON and that Android can pass between components as a Parcelable. Every value is kept
 * as a string, so no arithmetic or number formatting happens here. The Parcel constructor and
 * writeToParcel share one field order.
 */
package com.zendalio.mypos.model.sunmit1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Item implements Parcelable {
    /**
     * The JSON key is fixed by this annotation, so renaming the Java field does not change the
     * JSON format.
     */
    @SerializedName("ItemName")
    private String itemName;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("UnitPrice")
    private String unitPrice;
    @SerializedName("Disc")
    private String disc;
    @SerializedName("Tax")
    private String tax;
    @SerializedName("Rate")
    private String rate;

    /**
     * Reads the six strings in the same order writeToParcel writes them; readString keeps nulls.
     */
    protected Item(Parcel in) {
        itemName = in.readString();
        qty = in.readString();
        unitPrice = in.readString();
        disc = in.readString();
        tax = in.readString();
        rate = in.readString();
    }

    /**
     * Static and transient, so Gson leaves it out when it serializes an item's fields.
     */
    public static final transient Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Item(String itemName, String qty, String unitPrice, String disc, String tax, String rate) {
        this.itemName = itemName;
        this.qty = qty;
        this.unitPrice = unitPrice;
        this.disc = disc;
        this.tax = tax;
        this.rate = rate;
    }

    /**
     * A no-argument constructor lets Gson create an item before filling fields from JSON.
     */
    public Item() {
    }

    public String getDisc() {
        return disc;
    }

    public String getItemName() {
        return itemName;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getTax() {
        return tax;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor above.
        dest.writeString(itemName);
        dest.writeString(qty);
        dest.writeString(unitPrice);
        dest.writeString(disc);
        dest.writeString(tax);
        dest.writeString(rate);
    }
}
