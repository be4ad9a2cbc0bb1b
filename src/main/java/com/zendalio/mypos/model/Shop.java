/*
 * Holds one shop's ids, fcmId strings, name, GSTIN, contact, state and bank details, along with
 * sync and date strings, as a Sugar ORM record that can also be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor share one fixed layout: the three Long
 * ids, each behind a presence byte, then fifteen strings, then sync behind a presence byte, then
 * three date strings. The two methods must change together, because a reader that falls out of
 * step reads every later field from the wrong bytes.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Shop extends SugarRecord implements Parcelable {
    /**
     * createFromParcel passes the Parcel to the protected constructor, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
    /**
     * Only shopId, comapanyId, departmentId and sync are numbers. They are boxed so that a null
     * comes back as null after a parcel round trip rather than as 0.
     */
    private Long shopId;
    private Long comapanyId;
    private Long departmentId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopName;
    /**
     * GSTIN and the contact and bank fields are plain strings. Nothing in this class checks their
     * format or length.
     */
    private String GSTIN;
    private String address;
    private String phone;
    private String emailId;
    private String stateCode;
    private String stateName;
    private String bankAccountName;
    private String bankName;
    private String bankAccountNumber;
    private String ifscCode;
    private String bankBranchName;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;

    /**
     * Sugar ORM creates records loaded from the database through a no-argument constructor, so
     * this one has to stay even though it sets nothing.
     */
    public Shop(){
    }

    /**
     * Arguments are stored as given, in the same order as the field declarations and the parcel
     * layout. Nothing is checked, so null arguments leave those fields null.
     */
    public Shop(Long shopId, Long comapanyId, Long departmentId, String fcmId, String companyFcmId, String departmentFcmId, String shopName, String GSTIN, String address, String phone, String emailId, String stateCode, String stateName, String bankAccountName, String bankName, String bankAccountNumber, String ifscCode, String bankBranchName, Integer sync, String syncDate, String createdDate, String modifiedDate) {
        this.shopId = shopId;
        this.comapanyId = comapanyId;
        this.departmentId = departmentId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopName = shopName;
        this.GSTIN = GSTIN;
        this.address = address;
        this.phone = phone;
        this.emailId = emailId;
        this.stateCode = stateCode;
        this.stateName = stateName;
        this.bankAccountName = bankAccountName;
        this.bankName = bankName;
        this.bankAccountNumber = bankAccountNumber;
        this.ifscCode = ifscCode;
        this.bankBranchName = bankBranchName;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Reads back what writeToParcel wrote, in the same order. Example: for shopId 7 the stream
     * holds byte 1 followed by the long 7, and the value is read. A null shopId left only byte 0,
     * so the branch sets null and the next read starts at comapanyId's presence byte.
     */
    protected Shop(Parcel in) {
        if (in.readByte() == 0) {
            shopId = null;
        } else {
            shopId = in.readLong();
        }
        if (in.readByte() == 0) {
            comapanyId = null;
        } else {
            comapanyId = in.readLong();
        }
        if (in.readByte() == 0) {
            departmentId = null;
        } else {
            departmentId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopName = in.readString();
        GSTIN = in.readString();
        address = in.readString();
        phone = in.readString();
        emailId = in.readString();
        stateCode = in.readString();
        stateName = in.readString();
        bankAccountName = in.readString();
        bankName = in.readString();
        bankAccountNumber = in.readString();
        ifscCode = in.readString();
        bankBranchName = in.readString();
        // sync is an Integer and is read with readInt (4 bytes), matching writeInt on the writer's
        // side.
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
     * Getters return the boxed or string fields as stored, so any of them may return null.
     * Unboxing a null numeric result at the caller throws NullPointerException.
     */
    public String getAddress() {
        return address;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getComapanyId() {
        return comapanyId;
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

    public Long getDepartmentId() {
        return departmentId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getGSTIN() {
        return GSTIN;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPhone() {
        return phone;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public Integer getSync() {
        return sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    /**
     * Setters store the value as given, null included, without validation. They change only this
     * object; nothing here writes to the database.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setComapanyId(Long comapanyId) {
        this.comapanyId = comapanyId;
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

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setGSTIN(String GSTIN) {
        this.GSTIN = GSTIN;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. A null number costs one byte (0); a present Long costs byte 1 plus eight
     * bytes, and a present sync costs byte 1 plus four. Strings go through writeString, which
     * records null so that readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (shopId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(shopId);
        }
        if (comapanyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(comapanyId);
        }
        if (departmentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(departmentId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopName);
        dest.writeString(GSTIN);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(emailId);
        dest.writeString(stateCode);
        dest.writeString(stateName);
        dest.writeString(bankAccountName);
        dest.writeString(bankName);
        dest.writeString(bankAccountNumber);
        dest.writeString(ifscCode);
        dest.writeString(bankBranchName);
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
