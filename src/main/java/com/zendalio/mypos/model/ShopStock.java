/*
 * Holds a shop stock record: numeric and string identifiers, opening, current and bad stock
 * quantities, a cost price, sync markers and dates kept as text. It extends SugarRecord so Sugar
 * ORM can persist it. It implements Parcelable so Android can pass it between components. The
 * Parcel constructor and writeToParcel must read and write fields in exactly the same order and
 * format, and the static CREATOR joins them when Android rebuilds an object.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class ShopStock  extends SugarRecord implements Parcelable {
    /**
     * shopId is a primitive long, so it defaults to 0 and is parceled without a null flag. Each
     * boxed numeric field below may be null and gets a flag byte in the parcel.
     */
    private long shopId;
    private String shopNo;
    private Long shipmentId;
    private Long itemId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private Double openingStock;
    private Double stock;
    private Double badStock;
    private Double itemCostPrice;
    private Integer futureInt;
    private String futureDate;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    protected String itemDescription;

    /**
     * Leaves shopId at 0 and all other fields null. Sugar ORM needs an empty constructor to build
     * the records it loads.
     */
    public ShopStock() {
    }

    /**
     * Assigns every field from its argument with no checks; every argument except shopId may be
     * null.
     */
    public ShopStock(long shopId, String shopNo, Long shipmentId,
                     Long itemId, String fcmId, String companyFcmId, String departmentFcmId,
                     String shopFcmId, Double openingStock, Double stock, Double badStock,
                     Double itemCostPrice, Integer futureInt, String futureDate, Integer sync,
                     String syncDate, String createdDate, String modifiedDate, String itemDescription) {
        this.shopId = shopId;
        this.shopNo = shopNo;
        this.shipmentId = shipmentId;
        this.itemId = itemId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.openingStock = openingStock;
        this.stock = stock;
        this.badStock = badStock;
        this.itemCostPrice = itemCostPrice;
        this.futureInt = futureInt;
        this.futureDate = futureDate;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.itemDescription = itemDescription;
    }

    /**
     * Reads fields in the order writeToParcel writes them. Each boxed number is preceded by a flag
     * byte: 0x00 means null and nothing more is read for that field, while any other value means
     * the number follows. Strings are read directly, because readString gives back null for a
     * string written as null.
     */
    protected ShopStock(Parcel in) {
        shopId = in.readLong();
        shopNo = in.readString();
        // Example: a shipmentId of 42 was written as byte 0x01 then long 42, so this reads both. A
        // null shipmentId was written as the single byte 0x00, so readLong is skipped and the next
        // read lands on itemId's flag.
        shipmentId = in.readByte() == 0x00 ? null : in.readLong();
        itemId = in.readByte() == 0x00 ? null : in.readLong();
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        openingStock = in.readByte() == 0x00 ? null : in.readDouble();
        stock = in.readByte() == 0x00 ? null : in.readDouble();
        badStock = in.readByte() == 0x00 ? null : in.readDouble();
        itemCostPrice = in.readByte() == 0x00 ? null : in.readDouble();
        futureInt = in.readByte() == 0x00 ? null : in.readInt();
        futureDate = in.readString();
        sync = in.readByte() == 0x00 ? null : in.readInt();
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        itemDescription = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a ShopStock and newArray to size arrays of them.
     */
    public static final Creator<ShopStock> CREATOR = new Creator<ShopStock>() {
        @Override
        public ShopStock createFromParcel(Parcel in) {
            return new ShopStock(in);
        }

        @Override
        public ShopStock[] newArray(int size) {
            return new ShopStock[size];
        }
    };

    public Double getBadStock() {
        return badStock;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getFutureDate() {
        return futureDate;
    }

    public Integer getFutureInt() {
        return futureInt;
    }

    public Double getItemCostPrice() {
        return itemCostPrice;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public Double getOpeningStock() {
        return openingStock;
    }

    public Long getShipmentId() {
        return shipmentId;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopNo() {
        return shopNo;
    }

    public Double getStock() {
        return stock;
    }

    public Integer getSync() {
        return sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setBadStock(Double badStock) {
        this.badStock = badStock;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setFutureDate(String futureDate) {
        this.futureDate = futureDate;
    }

    public void setFutureInt(Integer futureInt) {
        this.futureInt = futureInt;
    }

    public void setItemCostPrice(Double itemCostPrice) {
        this.itemCostPrice = itemCostPrice;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setOpeningStock(Double openingStock) {
        this.openingStock = openingStock;
    }

    public void setShipmentId(Long shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the fixed order the Parcel constructor reads. Adding, removing or reordering a
        // field here without the same change there shifts every later read.
        dest.writeLong(shopId);
        dest.writeString(shopNo);
        // For a Long, writes 0x00 alone for null, or 0x01 followed by the value, so the reader can
        // tell null apart from 0.
        if (shipmentId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(shipmentId);
        }
        if (itemId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(itemId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        // The four Double fields use the same flag scheme with writeDouble. A stock of 0.0 goes
        // out as 0x01 then 0.0, which the reader keeps distinct from a null stock.
        if (openingStock == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(openingStock);
        }
        if (stock == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(stock);
        }
        if (badStock == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(badStock);
        }
        if (itemCostPrice == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(itemCostPrice);
        }
        // The Integer fields use the flag scheme with writeInt. futureDate sits between futureInt
        // and sync here, matching the reader.
        if (futureInt == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(futureInt);
        }
        dest.writeString(futureDate);
        if (sync == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        // Only fields declared in this class are written, so state kept by SugarRecord is not part
        // of the parcel.
        dest.writeString(itemDescription);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
