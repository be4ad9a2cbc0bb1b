/*
 * Stores one hsnCode entry, with four string identifiers and sync and date text, as a Sugar ORM
 * record by extending SugarRecord, and lets the same object cross Android component boundaries as
 * a Parcelable. The Parcel constructor and writeToParcel handle the fields in one shared order.
 * The two nullable numbers each carry a presence byte, so null survives the round trip. CREATOR is
 * how Android rebuilds instances from a Parcel.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class HSNCodeMaster extends SugarRecord implements Parcelable {

    /**
     * This id is separate from the row id that SugarRecord manages; the parcel carries only the
     * fields declared in this class.
     */
    private Long hsnCodeId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String hsnCode;
    /**
     * Integer rather than boolean, so any int value can be stored and null stays distinct from 0.
     */
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;


    public HSNCodeMaster() {
    }

    public HSNCodeMaster(Long hsnCodeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String hsnCode, Integer sync, String syncDate, String createdDate, String modifiedDate) {
        this.hsnCodeId = hsnCodeId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.hsnCode = hsnCode;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public String getHsnCode() {
        return hsnCode;
    }

    public Long getHsnCodeId() {
        return hsnCodeId;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public Integer getSync() {
        return sync;
    }

    public String getSyncDate() {
        return syncDate;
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

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public void setHsnCodeId(Long hsnCodeId) {
        this.hsnCodeId = hsnCodeId;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. For hsnCodeId and sync, a flag
     * byte of 0 means null and no number follows; any other byte means the number comes next.
     * Strings need no flag because Parcel encodes null strings itself.
     */
    protected HSNCodeMaster(Parcel in) {
        if (in.readByte() == 0) {
            hsnCodeId = null;
        } else {
            hsnCodeId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        hsnCode = in.readString();
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name; newArray only allocates an array of nulls.
     */
    public static final Creator<HSNCodeMaster> CREATOR = new Creator<HSNCodeMaster>() {
        @Override
        public HSNCodeMaster createFromParcel(Parcel in) {
            return new HSNCodeMaster(in);
        }

        @Override
        public HSNCodeMaster[] newArray(int size) {
            return new HSNCodeMaster[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: an hsnCodeId of 42 writes byte 1 and then the long 42, while null writes byte 0
        // alone; dropping the flag for one field would shift every later read in the constructor.
        if (hsnCodeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(hsnCodeId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(hsnCode);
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
