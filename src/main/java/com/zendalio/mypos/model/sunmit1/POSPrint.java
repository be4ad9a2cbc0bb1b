/*
 * Carries a receipt print payload: a company name, a list of Item lines and discount, tax and
 * grand-total strings, mapped to JSON by Gson and passed between components as a Parcelable. Items
 * are nested Parcelables written as a list behind a presence byte, so a null list survives a round
 * trip as null. No totals are computed here; they are stored exactly as given.
 */
package com.zendalio.mypos.model.sunmit1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class POSPrint implements Parcelable {
    @SerializedName("CompanyName")
    private String companyName;
    @SerializedName("items")
    private List<Item> items = new ArrayList<>();
    @SerializedName("TotalDisc")
    private String totalDisc;
    @SerializedName("TotalTax")
    private String totalTax;
    @SerializedName("GrandTotal")
    private String grandTotal;

    /**
     * Mirrors writeToParcel: a 0x01 byte means a list follows, any other value yields a null list.
     */
    protected POSPrint(Parcel in) {
        companyName = in.readString();
        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            // Item's class loader lets readList find Item.CREATOR for each element.
            in.readList(items, Item.class.getClassLoader());
        } else {
            items = null;
        }
        totalDisc = in.readString();
        totalTax = in.readString();
        grandTotal = in.readString();
    }

    public static final transient Creator<POSPrint> CREATOR = new Creator<POSPrint>() {
        @Override
        public POSPrint createFromParcel(Parcel in) {
            return new POSPrint(in);
        }

        @Override
        public POSPrint[] newArray(int size) {
            return new POSPrint[size];
        }
    };

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this payload.
     */
    public POSPrint(String companyName, List<Item> items, String totalDisc, String totalTax, String grandTotal) {
        this.companyName = companyName;
        this.items = items;
        this.totalDisc = totalDisc;
        this.totalTax = totalTax;
        this.grandTotal = grandTotal;
    }

    public POSPrint() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    /**
     * Returns the stored list itself, which callers can modify and which may be null.
     */
    public List<Item> getItems() {
        return items;
    }

    public String getTotalDisc() {
        return totalDisc;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setTotalDisc(String totalDisc) {
        this.totalDisc = totalDisc;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        // A null list is written as the single byte 0x00 with no list data, which the reader turns
        // back into null.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each Item through its own writeToParcel, so Item's field order also
            // shapes this parcel.
            dest.writeList(items);
        }
        dest.writeString(totalDisc);
        dest.writeString(totalTax);
        dest.writeString(grandTotal);
    }
}
