/*
 * Holds one delivery route: a nullable numeric route id, four fcm id strings, a route name and
 * start and end address strings. Extending SugarRecord lets Sugar ORM persist it as a row, and
 * Parcelable lets it be passed between Android components. The Parcel constructor and
 * writeToParcel use the same field order, so the two must change together.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Only deliveryRouteId is a boxed number; all other fields are strings, which Parcel handles with
 * null included.
 */
public class DeliveryRoute extends SugarRecord implements Parcelable {
    private Long deliveryRouteId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String routeName;
    private String startAddress;
    private String endAddress;

    /**
     * No-argument constructor that Sugar ORM needs to create instances when loading rows; all
     * fields start null.
     */
    public DeliveryRoute() {
    }

    public DeliveryRoute(Long deliveryRouteId, String fcmId, String companyFcmId,
                         String departmentFcmId, String shopFcmId, String routeName,
                         String startAddress, String endAddress) {
        this.deliveryRouteId = deliveryRouteId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.routeName = routeName;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    /**
     * Reads a marker byte first: 0 leaves deliveryRouteId null, any other value means a long
     * follows. The seven strings are then read in the same order writeToParcel writes them;
     * reordering either side puts, for example, startAddress into routeName.
     */
    protected DeliveryRoute(Parcel in) {
        if (in.readByte() == 0) {
            deliveryRouteId = null;
        } else {
            deliveryRouteId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        routeName = in.readString();
        startAddress = in.readString();
        endAddress = in.readString();
    }

    /**
     * Writes 0 for a null deliveryRouteId, or 1 followed by the long, so a null id survives the
     * round trip without unboxing; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (deliveryRouteId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(deliveryRouteId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(routeName);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by Android to rebuild instances; newArray returns an array of null slots.
     */
    public static final Creator<DeliveryRoute> CREATOR = new Creator<DeliveryRoute>() {
        @Override
        public DeliveryRoute createFromParcel(Parcel in) {
            return new DeliveryRoute(in);
        }

        @Override
        public DeliveryRoute[] newArray(int size) {
            return new DeliveryRoute[size];
        }
    };

    /**
     * Returns null when no route id was set; unboxing it into a long then throws.
     */
    public Long getDeliveryRouteId() {
        return deliveryRouteId;
    }

    public void setDeliveryRouteId(Long deliveryRouteId) {
        this.deliveryRouteId = deliveryRouteId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
