/*
 * Holds one category record, saved through Sugar ORM as a SugarRecord and passed between Android
 * components as a Parcelable. Each field has a plain getter and setter. The Parcel constructor and
 * writeToParcel must read and write the same seven values in the same order, with a one-byte
 * presence flag before each nullable Long.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Category extends SugarRecord implements Parcelable{
    private Long categoryId;
    private String fcmId;
    private String companyFcmId, departmentFcmId, shopFcmId;
    private String categoryName;
    private Long packingTypeId;

    /**
     * Sugar ORM builds instances through this empty constructor when loading rows, so it must stay
     * public and take no arguments.
     */
    public Category() {}

    /**
     * Four String parameters sit side by side, so swapped arguments still compile; callers must
     * keep the order fcmId, company, department, shop.
     */
    public Category(Long categoryId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String categoryName, Long packingTypeId) {
        this.categoryId = categoryId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.categoryName = categoryName;
        this.packingTypeId = packingTypeId;
    }

    /**
     * Mirrors writeToParcel: a flag byte of 0 gives null, and any other flag is followed by a
     * long, e.g. flag 1 then long 42 gives categoryId 42.
     */
    protected Category(Parcel in) {
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        categoryName = in.readString();
        if (in.readByte() == 0) {
            packingTypeId = null;
        } else {
            packingTypeId = in.readLong();
        }
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild Category objects and
     * arrays from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public Long getPackingTypeId() {
        return packingTypeId;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setPackingTypeId(Long packingTypeId) {
        this.packingTypeId = packingTypeId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot go through writeLong, so a flag byte records whether a value follows.
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(categoryId);
        }
        // Strings need no flag because writeString and readString carry null themselves.
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(categoryName);
        if (packingTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(packingTypeId);
        }
    }
}
