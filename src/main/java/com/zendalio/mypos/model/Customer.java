/*
 * Holds one customer record as plain mutable fields that Sugar ORM stores through SugarRecord, and
 * that Android can pass between components as a Parcelable. The no-argument constructor and the
 * setters serve the ORM and callers that fill a record piece by piece, while the full constructor
 * sets every field at once. writeToParcel and the protected Parcel constructor form a pair that
 * walks the fields in one fixed order. A field added, removed or moved on one side but not the
 * other makes every later value come from the wrong bytes. CREATOR is the hook Android uses to
 * rebuild instances from a Parcel.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Customer extends SugarRecord implements Parcelable {

    /**
     * Kept apart from the row id that SugarRecord manages. Like every boxed number here it may be
     * null, so it is parcelled behind a presence byte rather than written bare.
     */
    private Long customerID;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String customerName;
    private String addres;
    private String remarks;
    private String customerGSTin;
    private String phone;
    private String emailId;
    private String stateCode;
    private String stateName;
    /**
     * Boxed Integer, so it stays null until set. A null value survives a parcel round trip as
     * null, not as zero.
     */
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    /**
     * Null means no limit has been set, not a limit of zero. Parcelling keeps that difference.
     */
    private Double creditLimit;
    private String dueDate;
    private String duePeriod;
    /**
     * Latitude and longitude each carry their own presence byte, so one can be null while the
     * other holds a value.
     */
    private Double latitude;
    private Double longitude;
    private Long classTypeId;
    private String classType;
    private Long routeId;
    private String routeName;
    private String imagePath;

    /**
     * Sugar ORM needs a no-argument constructor to build instances when it loads rows, so this
     * must stay even if nothing else calls it.
     */
    public Customer() {
    }

    /**
     * Assigns every field by position. Many neighbouring parameters are Strings or Doubles, so
     * swapping two arguments compiles without error and silently stores values in the wrong
     * fields.
     */
    public Customer(Long customerID, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String customerName, String addres, String remarks, String customerGSTin, String phone, String emailId, String stateCode, String stateName, Integer sync, String syncDate, String createdDate, String modifiedDate, Double creditLimit, String dueDate, String duePeriod, Double latitude, Double longitude, Long classTypeId, String classType, Long routeId, String routeName, String imagePath) {
        this.customerID = customerID;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.customerName = customerName;
        this.addres = addres;
        this.remarks = remarks;
        this.customerGSTin = customerGSTin;
        this.phone = phone;
        this.emailId = emailId;
        this.stateCode = stateCode;
        this.stateName = stateName;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.creditLimit = creditLimit;
        this.dueDate = dueDate;
        this.duePeriod = duePeriod;
        this.latitude = latitude;
        this.longitude = longitude;
        this.classTypeId = classTypeId;
        this.classType = classType;
        this.routeId = routeId;
        this.routeName = routeName;
        this.imagePath = imagePath;
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. Each boxed number starts
     * with a byte: 0 means null and nothing more is read for that field, any other value means the
     * number follows.
     */
    protected Customer(Parcel in) {
        if (in.readByte() == 0) {
            customerID = null;
        } else {
            customerID = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        customerName = in.readString();
        addres = in.readString();
        remarks = in.readString();
        customerGSTin = in.readString();
        phone = in.readString();
        emailId = in.readString();
        stateCode = in.readString();
        stateName = in.readString();
        // If the writer sent byte 1 followed by the int 3, sync becomes 3. If it sent byte 0, sync
        // is null and the next read is the syncDate string.
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        // A written limit of 250.0 arrives as byte 1 and then the double 250.0. Reading the byte
        // first is what keeps the following double aligned.
        if (in.readByte() == 0) {
            creditLimit = null;
        } else {
            creditLimit = in.readDouble();
        }
        dueDate = in.readString();
        duePeriod = in.readString();
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            classTypeId = null;
        } else {
            classTypeId = in.readLong();
        }
        classType = in.readString();
        if (in.readByte() == 0) {
            routeId = null;
        } else {
            routeId = in.readLong();
        }
        routeName = in.readString();
        imagePath = in.readString();
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when it unparcels a
     * Customer, so renaming it or making it non-static breaks every read from a Parcel.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            // Returns an array of the requested size filled with nulls. Android fills the slots
            // itself.
            return new Customer[size];
        }
    };

    public String getAddres() {
        return addres;
    }

    public String getClassType() {
        return classType;
    }

    public Long getClassTypeId() {
        return classTypeId;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public String getCustomerGSTin() {
        return customerGSTin;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDuePeriod() {
        return duePeriod;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public Long getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getShopFcmId() {
        return shopFcmId;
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

    public void setAddres(String addres) {
        this.addres = addres;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setClassTypeId(Long classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreditLimit(Double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCustomerGSTin(String customerGSTin) {
        this.customerGSTin = customerGSTin;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDuePeriod(String duePeriod) {
        this.duePeriod = duePeriod;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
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

    @Override
    public String toString() {
        // Returns only the name, so any code that prints or lists a Customer shows the name alone,
        // and shows null when no name has been set.
        return customerName;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which matches the fields written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only byte 0. An id of 42 writes byte 1 and then the long 42, which is
        // two values the reader must consume in that order.
        if (customerID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerID);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(customerName);
        dest.writeString(addres);
        dest.writeString(remarks);
        dest.writeString(customerGSTin);
        dest.writeString(phone);
        dest.writeString(emailId);
        dest.writeString(stateCode);
        dest.writeString(stateName);
        if (sync == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        if (creditLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(creditLimit);
        }
        dest.writeString(dueDate);
        dest.writeString(duePeriod);
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        // The id comes before the classType string here and in the reader. Reversing one side
        // would read the string's bytes as the marker.
        if (classTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(classTypeId);
        }
        dest.writeString(classType);
        if (routeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(routeId);
        }
        dest.writeString(routeName);
        // The last field on both sides. New fields appended after it on both sides leave every
        // earlier value aligned.
        dest.writeString(imagePath);
    }
}
