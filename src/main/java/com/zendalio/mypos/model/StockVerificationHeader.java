/*
 * Holds one stock verification header as a Sugar ORM record that can also travel between Android
 * components as a Parcel. Fields are filled by the all-fields constructor, by the setters, by the
 * ORM when loading rows, or by the Parcel constructor through CREATOR. writeToParcel and the
 * Parcel constructor must handle fields in the same order. The numeric fields are boxed and
 * written with a presence byte so that null survives the round trip, while String fields rely on
 * Parcel's own null handling.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * SugarRecord supplies the table mapping from the fields below. Parcelable requires CREATOR and
 * writeToParcel to agree on the layout.
 */
public class StockVerificationHeader extends SugarRecord implements Parcelable {

    /**
     * Android finds this field by name. createFromParcel hands the Parcel to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<StockVerificationHeader> CREATOR = new Creator<StockVerificationHeader>() {
        @Override
        public StockVerificationHeader createFromParcel(Parcel in) {
            return new StockVerificationHeader(in);
        }

        @Override
        public StockVerificationHeader[] newArray(int size) {
            return new StockVerificationHeader[size];
        }
    };

    /**
     * stockVeriId and goDownId are boxed Long so that null means unset. sstockNo is stored as
     * given, under that exact name.
     */
    private Long stockVeriId;
    private String sstockNo;
    private Long goDownId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String date;
    private String verificationBy;
    /**
     * cancelled is a boxed Integer that this class never interprets. cancelledRemarks is kept
     * separately and is neither cleared nor required when cancelled changes.
     */
    private Integer cancelled;
    private String cancelledRemarks;
    private String addUser;
    private String stockCreatedDate;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;

    public StockVerificationHeader(Long stockVeriId, String sstockNo, Long goDownId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String date, String verificationBy, Integer cancelled, String cancelledRemarks, String addUser, String stockCreatedDate, Integer sync, String syncDate, String createdDate, String modifiedDate) {
        this.stockVeriId = stockVeriId;
        this.sstockNo = sstockNo;
        this.goDownId = goDownId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.date = date;
        this.verificationBy = verificationBy;
        this.cancelled = cancelled;
        this.cancelledRemarks = cancelledRemarks;
        this.addUser = addUser;
        this.stockCreatedDate = stockCreatedDate;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Mirrors writeToParcel field by field. For stockVeriId, goDownId, cancelled and sync a byte
     * is read first: 0 yields null and skips the value, and otherwise the long or int that follows
     * is taken. For example, cancelled = 1 arrives as byte 1 then int 1, while cancelled = null
     * arrives as a single byte 0.
     */
    protected StockVerificationHeader(Parcel in) {
        stockVeriId = in.readByte() == 0 ? null : in.readLong();
        sstockNo = in.readString();
        goDownId = in.readByte() == 0 ? null : in.readLong();
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        date = in.readString();
        verificationBy = in.readString();
        cancelled = in.readByte() == 0 ? null : in.readInt();
        cancelledRemarks = in.readString();
        addUser = in.readString();
        stockCreatedDate = in.readString();
        sync = in.readByte() == 0 ? null : in.readInt();
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Sugar ORM uses this constructor when loading rows and fills the fields afterwards, so
     * everything starts null.
     */
    public StockVerificationHeader() {

    }

     
    public String getAddUser() {
        return addUser;
    }


     
    /**
     * Can return null, and unboxing that into an int without a check throws NullPointerException.
     */
    public Integer getCancelled() {
        return cancelled;
    }


     
    public String getCancelledRemarks() {
        return cancelledRemarks;
    }


     
    public String getCompanyFcmId() {
        return companyFcmId;
    }


     
    public String getCreatedDate() {
        return createdDate;
    }


     
    public String getDate() {
        return date;
    }


     
    public String getDepartmentFcmId() {
        return departmentFcmId;
    }


     
    public String getFcmId() {
        return fcmId;
    }


     
    public Long getGoDownId() {
        return goDownId;
    }


     
    public String getModifiedDate() {
        return modifiedDate;
    }


     
    public String getShopFcmId() {
        return shopFcmId;
    }


     
    public String getSstockNo() {
        return sstockNo;
    }


     
    public String getStockCreatedDate() {
        return stockCreatedDate;
    }


     
    public Long getStockVeriId() {
        return stockVeriId;
    }


     
    public Integer getSync() {
        return sync;
    }


     
    public String getSyncDate() {
        return syncDate;
    }


     
    public String getVerificationBy() {
        return verificationBy;
    }


     
    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }


     
    /**
     * Setting this does not touch cancelledRemarks, and nothing is persisted until the record is
     * saved.
     */
    public void setCancelled(Integer cancelled) {
        this.cancelled = cancelled;
    }


     
    public void setCancelledRemarks(String cancelledRemarks) {
        this.cancelledRemarks = cancelledRemarks;
    }


     
    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }


     
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


     
    public void setDate(String date) {
        this.date = date;
    }


     
    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }


     
    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }


     
    public void setGoDownId(Long goDownId) {
        this.goDownId = goDownId;
    }


     
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


     
    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }


     
    public void setSstockNo(String sstockNo) {
        this.sstockNo = sstockNo;
    }


     
    public void setStockCreatedDate(String stockCreatedDate) {
        this.stockCreatedDate = stockCreatedDate;
    }


     
    public void setStockVeriId(Long stockVeriId) {
        this.stockVeriId = stockVeriId;
    }


     
    public void setSync(Integer sync) {
        this.sync = sync;
    }


     
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }


     
    public void setVerificationBy(String verificationBy) {
        this.verificationBy = verificationBy;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The four boxed numbers each
     * get a presence byte, either 0 alone for null or 1 followed by the value. The other thirteen
     * fields are Strings written directly. A new field must go in at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (stockVeriId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(stockVeriId);
        }
        dest.writeString(sstockNo);
        if (goDownId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(goDownId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(date);
        dest.writeString(verificationBy);
        if (cancelled == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cancelled);
        }
        dest.writeString(cancelledRemarks);
        dest.writeString(addUser);
        dest.writeString(stockCreatedDate);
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
