/*
 * Holds one stock recovery row as a Sugar ORM record that can also be passed between Android
 * components as a Parcel. Values come in through the all-fields constructor or the setters. They
 * go out through the getters, the ORM's save and query calls, or writeToParcel. CREATOR rebuilds a
 * copy through the Parcel constructor, which must read fields in exactly the order writeToParcel
 * writes them. Every instance field is a boxed or String type, so any may be null; for the ten
 * numeric fields the parcel format records that with a leading presence byte.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Extending SugarRecord maps each instance to a table row whose columns come from the fields
 * below. Implementing Parcelable needs the CREATOR field and writeToParcel, and the two must stay
 * in step.
 */
public class StockRecovery extends SugarRecord implements Parcelable {

    /**
     * Android looks up this public static field by name when unparcelling. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<StockRecovery> CREATOR = new Creator<StockRecovery>() {
        @Override
        public StockRecovery createFromParcel(Parcel in) {
            return new StockRecovery(in);
        }

        @Override
        public StockRecovery[] newArray(int size) {
            return new StockRecovery[size];
        }
    };

    /**
     * Identifiers are boxed Long so an unset id stays null instead of defaulting to 0, and the
     * parcel code keeps that distinction.
     */
    private Long stockRecId;
    private Long goDownId;
    /**
     * Dates and times are held as plain Strings; nothing in this class parses or checks their
     * format.
     */
    private String date;
    private Long itemId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * Prices, stock quantities and rates are boxed Double, so null means no value. That differs
     * from 0.0 both in storage and in the parcel.
     */
    private Double costPrice;
    private Double addStock;
    private Double dedStock;
    private String userName;
    /**
     * posted and sync are boxed Integer; this class gives their values no meaning and never
     * changes them on its own.
     */
    private Integer posted;
    private String updateTime;
    private Double exchangeRate;
    private Double depExchangeRate;
    private String transactionDate;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;

    /**
     * Copies each argument straight into its field with no checks, so nulls and negative
     * quantities are stored as given.
     */
    public StockRecovery(Long stockRecId, Long goDownId, String date, Long itemId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, Double costPrice, Double addStock, Double dedStock, String userName, Integer posted, String updateTime, Double exchangeRate, Double depExchangeRate, String transactionDate, Integer sync, String syncDate, String createdDate, String modifiedDate) {
        this.stockRecId = stockRecId;
        this.goDownId = goDownId;
        this.date = date;
        this.itemId = itemId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.costPrice = costPrice;
        this.addStock = addStock;
        this.dedStock = dedStock;
        this.userName = userName;
        this.posted = posted;
        this.updateTime = updateTime;
        this.exchangeRate = exchangeRate;
        this.depExchangeRate = depExchangeRate;
        this.transactionDate = transactionDate;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. For each boxed number a byte comes
     * first: 0 means the value was null and nothing more is read for it, and anything else means
     * the next long, double or int is the value. For example, a costPrice of 12.5 arrives as byte
     * 1 then 12.5, while a null costPrice arrives as a single byte 0. Moving or adding a field
     * here without the matching change in writeToParcel shifts every later read.
     */
    protected StockRecovery(Parcel in) {
        stockRecId = in.readByte() == 0 ? null : in.readLong();
        goDownId = in.readByte() == 0 ? null : in.readLong();
        date = in.readString();
        itemId = in.readByte() == 0 ? null : in.readLong();
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        costPrice = in.readByte() == 0 ? null : in.readDouble();
        addStock = in.readByte() == 0 ? null : in.readDouble();
        dedStock = in.readByte() == 0 ? null : in.readDouble();
        userName = in.readString();
        posted = in.readByte() == 0 ? null : in.readInt();
        updateTime = in.readString();
        exchangeRate = in.readByte() == 0 ? null : in.readDouble();
        depExchangeRate = in.readByte() == 0 ? null : in.readDouble();
        transactionDate = in.readString();
        sync = in.readByte() == 0 ? null : in.readInt();
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Sugar ORM builds instances through this no-argument constructor when loading rows and then
     * fills the fields, so it must stay public. A record made here has every field null.
     */
    public StockRecovery() {

    }

    /**
     * Returns 0 because the parcel holds only numbers and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
 

     
    /**
     * Returns null when no value was set, and unboxing that result into a primitive double throws
     * NullPointerException.
     */
    public Double getAddStock() {
        return addStock;
    }


     
    public String getCompanyFcmId() {
        return companyFcmId;
    }


     
    public Double getCostPrice() {
        return costPrice;
    }


     
    public String getCreatedDate() {
        return createdDate;
    }


     
    public String getDate() {
        return date;
    }


     
    public Double getDedStock() {
        return dedStock;
    }


     
    public Double getDepExchangeRate() {
        return depExchangeRate;
    }


     
    public String getDepartmentFcmId() {
        return departmentFcmId;
    }


     
    public Double getExchangeRate() {
        return exchangeRate;
    }


     
    public String getFcmId() {
        return fcmId;
    }


     
    public Long getGoDownId() {
        return goDownId;
    }


     
    public Long getItemId() {
        return itemId;
    }


     
    public String getModifiedDate() {
        return modifiedDate;
    }


     
    /**
     * Like the other boxed getters this can return null, so a caller comparing it to an int should
     * check for null first.
     */
    public Integer getPosted() {
        return posted;
    }


     
    public String getShopFcmId() {
        return shopFcmId;
    }


     
    public Long getStockRecId() {
        return stockRecId;
    }


     
    public Integer getSync() {
        return sync;
    }


     
    public String getSyncDate() {
        return syncDate;
    }


     
    public String getTransactionDate() {
        return transactionDate;
    }


     
    public String getUpdateTime() {
        return updateTime;
    }


     
    public String getUserName() {
        return userName;
    }


     
    /**
     * Setters only replace the field in memory; the database row changes only after the record is
     * saved through Sugar ORM.
     */
    public void setAddStock(Double addStock) {
        this.addStock = addStock;
    }


     
    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }


     
    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }


     
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


     
    public void setDate(String date) {
        this.date = date;
    }


     
    public void setDedStock(Double dedStock) {
        this.dedStock = dedStock;
    }


     
    public void setDepExchangeRate(Double depExchangeRate) {
        this.depExchangeRate = depExchangeRate;
    }


     
    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }


     
    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }


     
    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }


     
    public void setGoDownId(Long goDownId) {
        this.goDownId = goDownId;
    }


     
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }


     
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


     
    public void setPosted(Integer posted) {
        this.posted = posted;
    }


     
    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }


     
    public void setStockRecId(Long stockRecId) {
        this.stockRecId = stockRecId;
    }


     
    public void setSync(Integer sync) {
        this.sync = sync;
    }


     
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }


     
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }


     
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


     
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. Each nullable Long,
     * Double or Integer is preceded by a presence byte: 0 for null with no value after it, or 1
     * followed by the value. Strings go through writeString, which records null itself. Only the
     * fields declared in this class are written, and the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (stockRecId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(stockRecId);
        }
        if (goDownId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(goDownId);
        }
        dest.writeString(date);
        if (itemId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(itemId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        if (costPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(costPrice);
        }
        if (addStock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(addStock);
        }
        if (dedStock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(dedStock);
        }
        dest.writeString(userName);
        if (posted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(posted);
        }
        dest.writeString(updateTime);
        if (exchangeRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(exchangeRate);
        }
        if (depExchangeRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(depExchangeRate);
        }
        dest.writeString(transactionDate);
        if (sync == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }
}
