/*
 * Holds one user record (user, counter, shop, several FCM ids, sync flag and date strings) that
 * Sugar ORM persists as a table row through SugarRecord and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel form one wire format and
 * must stay in the same field order. Each nullable boxed number travels as a presence byte
 * followed by its value only when present, while strings are written directly.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class User  extends SugarRecord implements Parcelable {
    /**
     * Kept as its own column, separate from the id that SugarRecord assigns when the record is
     * saved.
     */
    private Long userID;
    private Long counterId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String userName;
    private String userCardNo;
    private String counterName;
    private Long shopID;
    /**
     * Boxed so it can be null; the parcel code sends a zero byte in place of a value in that case.
     */
    private Integer sync;
    /**
     * Dates are stored as plain strings; nothing in this class parses them or checks their format.
     */
    private String syncDate;
    private String createdDate;
    private String modifiedDate;

    /**
     * Sugar ORM needs a public no-argument constructor to build instances when it loads rows, so
     * this must stay even though it sets nothing.
     */
    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read or write shifts
     * every later field onto the wrong bytes. Each boxed number is preceded by a byte, where 0
     * means null and any other value means the number follows.
     */
    protected User(Parcel in) {
        // Example: userID 42 is written as byte 1 then long 42, so this reads 1 and then readLong
        // returns 42; a null userID is written as byte 0 alone, and no long is read.
        if (in.readByte() == 0) {
            userID = null;
        } else {
            userID = in.readLong();
        }
        if (in.readByte() == 0) {
            counterId = null;
        } else {
            counterId = in.readLong();
        }
        // readString restores a null that writeString wrote, so string fields need no presence
        // byte.
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        userName = in.readString();
        userCardNo = in.readString();
        counterName = in.readString();
        if (in.readByte() == 0) {
            shopID = null;
        } else {
            shopID = in.readLong();
        }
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
     * Android locates this through the public static field named CREATOR when unparceling a User,
     * so its name and modifiers must not change.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Only assigns fields; the row is not stored until save() from SugarRecord is called.
     */
    public User(
            Long userID,
            Long counterId,
            String fcmId,
            String companyFcmId,
            String departmentFcmId,
            String shopFcmId,
            String userName,
            String userCardNo,
            String counterName,
            Long shopID,
            Integer sync,
            String syncDate,
            String createdDate,
            String modifiedDate) {

        this.userID = userID;
        this.counterId = counterId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.userName = userName;
        this.userCardNo = userCardNo;
        this.counterName = counterName;
        this.shopID = shopID;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public Long getCounterId() {
        return counterId;
    }

    public String getCounterName() {
        return counterName;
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

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public Long getShopID() {
        return shopID;
    }

    public Integer getSync() {
        return sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public Long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCounterId(Long counterId) {
        this.counterId = counterId;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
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

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public void setShopID(Long shopID) {
        this.shopID = shopID;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (userID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(userID);
        }
        if (counterId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(counterId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(userName);
        dest.writeString(userCardNo);
        dest.writeString(counterName);
        if (shopID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(shopID);
        }
        if (sync == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // The null check above guards this unboxing of sync into writeInt.
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }
}
