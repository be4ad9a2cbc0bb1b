/*
 * Records one credit payment received from a customer, tied to a bill by billId and billNo and
 * carrying a balance figure, stored through Sugar ORM and passable between Android components as a
 * Parcelable. The class stores amounts as given and computes nothing, so balanceCreditAmount is
 * not checked against creditAmountReceived. writeToParcel and the Parcel constructor must visit
 * the fields in the same order, with a presence byte before each boxed number so that nulls
 * survive the trip.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class CustomerCreditPayed extends SugarRecord implements Parcelable {

    /**
     * Kept apart from the row id that SugarRecord manages. It may be null, and is parcelled behind
     * a presence byte.
     */
    private Long customerCreditPayedId;
    private Long customerId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String customerName;
    /**
     * Null means no amount was recorded, which is kept distinct from 0.0 across parcelling.
     */
    private Double creditAmountReceived;
    private String receivedDate;
    private String billNo;
    private Long billId;
    private String billDate;
    private String remarks;
    /**
     * Stored as supplied. Nothing in this class derives it from the received amount.
     */
    private Double balanceCreditAmount;

    /**
     * Required by Sugar ORM to create instances when loading rows.
     */
    public CustomerCreditPayed() {
    }

    /**
     * Positional: creditAmountReceived and balanceCreditAmount are both Doubles, and billId sits
     * between Strings, so misordered arguments still compile and end up in the wrong fields.
     */
    public CustomerCreditPayed(Long customerCreditPayedId, Long customerId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String customerName, Double creditAmountReceived, String receivedDate, String billNo, Long billId, String billDate, String remarks, Double balanceCreditAmount) {
        this.customerCreditPayedId = customerCreditPayedId;
        this.customerId = customerId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.customerName = customerName;
        this.creditAmountReceived = creditAmountReceived;
        this.receivedDate = receivedDate;
        this.billNo = billNo;
        this.billId = billId;
        this.billDate = billDate;
        this.remarks = remarks;
        this.balanceCreditAmount = balanceCreditAmount;
    }

    /**
     * Mirrors writeToParcel field for field. A 0 marker byte gives null and skips the value, and
     * any other marker means the long or double follows.
     */
    protected CustomerCreditPayed(Parcel in) {
        if (in.readByte() == 0) {
            customerCreditPayedId = null;
        } else {
            customerCreditPayedId = in.readLong();
        }
        if (in.readByte() == 0) {
            customerId = null;
        } else {
            customerId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        customerName = in.readString();
        // A payment of 150.0 arrives as byte 1 and then 150.0. With byte 0 the next read is
        // instead the receivedDate string.
        if (in.readByte() == 0) {
            creditAmountReceived = null;
        } else {
            creditAmountReceived = in.readDouble();
        }
        receivedDate = in.readString();
        billNo = in.readString();
        if (in.readByte() == 0) {
            billId = null;
        } else {
            billId = in.readLong();
        }
        billDate = in.readString();
        remarks = in.readString();
        if (in.readByte() == 0) {
            balanceCreditAmount = null;
        } else {
            balanceCreditAmount = in.readDouble();
        }
    }

    /**
     * Android locates this field by its exact name, CREATOR, to rebuild payments from a Parcel,
     * for example from an Intent extra.
     */
    public static final Creator<CustomerCreditPayed> CREATOR = new Creator<CustomerCreditPayed>() {
        @Override
        public CustomerCreditPayed createFromParcel(Parcel in) {
            return new CustomerCreditPayed(in);
        }

        @Override
        public CustomerCreditPayed[] newArray(int size) {
            // Gives a null-filled array of the given size for Android to fill.
            return new CustomerCreditPayed[size];
        }
    };

    public Double getBalanceCreditAmount() {
        return balanceCreditAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public Double getCreditAmountReceived() {
        return creditAmountReceived;
    }

    public Long getCustomerCreditPayedId() {
        return customerCreditPayedId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setBalanceCreditAmount(Double balanceCreditAmount) {
        this.balanceCreditAmount = balanceCreditAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCreditAmountReceived(Double creditAmountReceived) {
        this.creditAmountReceived = creditAmountReceived;
    }

    public void setCustomerCreditPayedId(Long customerCreditPayedId) {
        this.customerCreditPayedId = customerCreditPayedId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is the correct content description.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two leading ids each write their own marker, so a record with no payment id but a
        // known customer id writes byte 0, then byte 1 and the customer id.
        if (customerCreditPayedId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerCreditPayedId);
        }
        if (customerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(customerName);
        // Must stay between customerName and receivedDate to match the reader's order.
        if (creditAmountReceived == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(creditAmountReceived);
        }
        dest.writeString(receivedDate);
        dest.writeString(billNo);
        if (billId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(billId);
        }
        dest.writeString(billDate);
        dest.writeString(remarks);
        // Last value on both sides. New fields belong after it in both methods.
        if (balanceCreditAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(balanceCreditAmount);
        }
    }


}
