/*
 * Holds one delivery order's header: bill number and id, an optional second bill reference,
 * customer, four fcm id strings, money and tax totals with discounted variants, credit amounts and
 * dates, and several Integer fields. Extending SugarRecord lets Sugar ORM store and load it as a
 * table row, and Parcelable lets an instance travel inside Android Bundles and Intents. The Parcel
 * constructor and writeToParcel share one field order and one null-marking scheme, so they must
 * always be edited together. The getters and setters only read and assign fields, with no checks.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Every numeric field is a boxed type, so it can be null both in the stored row and across a
 * Parcel; a caller that unboxes a getter result into a primitive gets a NullPointerException when
 * the value was never set.
 */
public class DeliveryOrderHeader extends SugarRecord implements Parcelable {
    private String billNo, shopId;
    private Long billId;
    private String billDate;
    /**
     * originalBillId and originalBillNo form a second bill reference beside billId and billNo;
     * nothing in this class keeps the id and number of either pair consistent.
     */
    private Long originalBillId;
    private String originalBillNo;
    private String customerName;
    private Long customerId;
    /**
     * The four fcm id strings are stored verbatim; this class checks no format on them.
     */
    private String fcmId, companyFcmId, departmentFcmId, shopFcmId;
    /**
     * Money and percentage values are Double, so arithmetic on them carries binary rounding, e.g.
     * 0.1 + 0.2 gives 0.30000000000000004, which matters when comparing totals for equality.
     */
    private Double grandTotal;
    private Double grandTotalDisc;
    private Double totalTaxAmount;
    private Double totalTaxAmountDisc;
    private Double taxPercentage;
    /**
     * These Integer fields are carried with writeInt/readInt; the class puts no range on them and
     * gives them no meaning of its own.
     */
    private Integer estimate;
    private Integer invoice;
    private Integer isDelete;
    private Double discountAmount;

    private String barcode;
    private Integer sync;
    /**
     * Dates are kept as plain strings; the class neither parses nor orders them, so their format
     * is whatever the caller stores.
     */
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    private Integer compositTax;
    /**
     * The credit amounts are independent fields: creditBalanceAmt is not derived here from
     * creditAmount and creditAmountReceived, so a caller that changes one must update the others
     * itself.
     */
    private Double creditAmount;
    private Double creditAmountReceived;
    private Double creditBalanceAmt;
    private String creditAmtReceivedDate;
    private String creditedDate;
    private Double totalCreditAmount;
    private Integer credit;
    private Integer delivered;

    /**
     * No-argument constructor that Sugar ORM uses to create an instance before filling its fields
     * from a row; every field starts null.
     */
    public DeliveryOrderHeader() {
    }

    /**
     * Assigns all 35 arguments to their fields in order, with no validation; null is accepted for
     * each. Because many adjacent arguments share a type, swapping two Doubles or two Strings
     * still compiles and silently stores values in the wrong fields.
     */
    public DeliveryOrderHeader(String billNo, String shopId, Long billId, String billDate, Long originalBillId, String originalBillNo, String customerName, Long customerId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, Double grandTotal, Double grandTotalDisc, Double totalTaxAmount, Double totalTaxAmountDisc, Double taxPercentage, Integer estimate, Integer invoice, Integer isDelete, Double discountAmount, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, Integer compositTax, Double creditAmount, Double creditAmountReceived, Double creditBalanceAmt, String creditAmtReceivedDate, String creditedDate, Double totalCreditAmount, Integer credit, Integer delivered) {
        this.billNo = billNo;
        this.shopId = shopId;
        this.billId = billId;
        this.billDate = billDate;
        this.originalBillId = originalBillId;
        this.originalBillNo = originalBillNo;
        this.customerName = customerName;
        this.customerId = customerId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.grandTotal = grandTotal;
        this.grandTotalDisc = grandTotalDisc;
        this.totalTaxAmount = totalTaxAmount;
        this.totalTaxAmountDisc = totalTaxAmountDisc;
        this.taxPercentage = taxPercentage;
        this.estimate = estimate;
        this.invoice = invoice;
        this.isDelete = isDelete;
        this.discountAmount = discountAmount;
        this.barcode = barcode;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.compositTax = compositTax;
        this.creditAmount = creditAmount;
        this.creditAmountReceived = creditAmountReceived;
        this.creditBalanceAmt = creditBalanceAmt;
        this.creditAmtReceivedDate = creditAmtReceivedDate;
        this.creditedDate = creditedDate;
        this.totalCreditAmount = totalCreditAmount;
        this.credit = credit;
        this.delivered = delivered;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading fields in exactly the
     * order they were written. Strings are read directly because writeString stores null itself;
     * each boxed number is preceded by a marker byte where 0 means null and any other value means
     * a number follows. Example: billId null writes only byte 0, so the next read is billDate;
     * billId 42 writes byte 1 then 42L, which reads back as 42.
     */
    protected DeliveryOrderHeader(Parcel in) {
        billNo = in.readString();
        shopId = in.readString();
        // The marker must be read before the value; skipping it would shift every later read and
        // misalign all remaining fields.
        if (in.readByte() == 0) {
            billId = null;
        } else {
            billId = in.readLong();
        }
        billDate = in.readString();
        if (in.readByte() == 0) {
            originalBillId = null;
        } else {
            originalBillId = in.readLong();
        }
        originalBillNo = in.readString();
        customerName = in.readString();
        if (in.readByte() == 0) {
            customerId = null;
        } else {
            customerId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        // Doubles are read with readDouble and Integers with readInt from here on; a type that
        // differs from the write side corrupts every field after it.
        if (in.readByte() == 0) {
            grandTotal = null;
        } else {
            grandTotal = in.readDouble();
        }
        if (in.readByte() == 0) {
            grandTotalDisc = null;
        } else {
            grandTotalDisc = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalTaxAmount = null;
        } else {
            totalTaxAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalTaxAmountDisc = null;
        } else {
            totalTaxAmountDisc = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxPercentage = null;
        } else {
            taxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            estimate = null;
        } else {
            estimate = in.readInt();
        }
        if (in.readByte() == 0) {
            invoice = null;
        } else {
            invoice = in.readInt();
        }
        if (in.readByte() == 0) {
            isDelete = null;
        } else {
            isDelete = in.readInt();
        }
        if (in.readByte() == 0) {
            discountAmount = null;
        } else {
            discountAmount = in.readDouble();
        }
        // barcode sits between discountAmount and sync on both sides; a new field must be added at
        // the same position in writeToParcel.
        barcode = in.readString();
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        if (in.readByte() == 0) {
            compositTax = null;
        } else {
            compositTax = in.readInt();
        }
        if (in.readByte() == 0) {
            creditAmount = null;
        } else {
            creditAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            creditAmountReceived = null;
        } else {
            creditAmountReceived = in.readDouble();
        }
        if (in.readByte() == 0) {
            creditBalanceAmt = null;
        } else {
            creditBalanceAmt = in.readDouble();
        }
        creditAmtReceivedDate = in.readString();
        creditedDate = in.readString();
        if (in.readByte() == 0) {
            totalCreditAmount = null;
        } else {
            totalCreditAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            credit = null;
        } else {
            credit = in.readInt();
        }
        // delivered is the last field read, matching the last field written.
        if (in.readByte() == 0) {
            delivered = null;
        } else {
            delivered = in.readInt();
        }
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, emitting a 0 byte for a null
     * boxed value and a 1 byte followed by the value otherwise, so nulls survive the round trip.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        dest.writeString(shopId);
        // The null check must come before writeLong, because passing a null Long would unbox it
        // and throw NullPointerException.
        if (billId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(billId);
        }
        dest.writeString(billDate);
        if (originalBillId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(originalBillId);
        }
        dest.writeString(originalBillNo);
        dest.writeString(customerName);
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
        // grandTotal, grandTotalDisc, totalTaxAmount, totalTaxAmountDisc and taxPercentage are
        // written as doubles in this order, matching the read side.
        if (grandTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(grandTotal);
        }
        if (grandTotalDisc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(grandTotalDisc);
        }
        if (totalTaxAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalTaxAmount);
        }
        if (totalTaxAmountDisc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalTaxAmountDisc);
        }
        if (taxPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxPercentage);
        }
        if (estimate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(estimate);
        }
        if (invoice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(invoice);
        }
        if (isDelete == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isDelete);
        }
        if (discountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discountAmount);
        }
        dest.writeString(barcode);
        if (sync == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        if (compositTax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(compositTax);
        }
        if (creditAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(creditAmount);
        }
        if (creditAmountReceived == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(creditAmountReceived);
        }
        if (creditBalanceAmt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(creditBalanceAmt);
        }
        // The two credit date strings go between creditBalanceAmt and totalCreditAmount, as on the
        // read side.
        dest.writeString(creditAmtReceivedDate);
        dest.writeString(creditedDate);
        if (totalCreditAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalCreditAmount);
        }
        if (credit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(credit);
        }
        if (delivered == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(delivered);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this public static CREATOR field by name to rebuild
     * instances; createFromParcel delegates to the Parcel constructor, and newArray returns a
     * typed array whose slots are all null.
     */
    public static final Creator<DeliveryOrderHeader> CREATOR = new Creator<DeliveryOrderHeader>() {
        @Override
        public DeliveryOrderHeader createFromParcel(Parcel in) {
            return new DeliveryOrderHeader(in);
        }

        @Override
        public DeliveryOrderHeader[] newArray(int size) {
            return new DeliveryOrderHeader[size];
        }
    };

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns null when no bill id was set, loaded or parceled; unboxing that into a long throws.
     */
    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public Long getOriginalBillId() {
        return originalBillId;
    }

    public void setOriginalBillId(Long originalBillId) {
        this.originalBillId = originalBillId;
    }

    public String getOriginalBillNo() {
        return originalBillNo;
    }

    public void setOriginalBillNo(String originalBillNo) {
        this.originalBillNo = originalBillNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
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

    /**
     * May return null; callers summing totals must check before arithmetic.
     */
    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Double getGrandTotalDisc() {
        return grandTotalDisc;
    }

    public void setGrandTotalDisc(Double grandTotalDisc) {
        this.grandTotalDisc = grandTotalDisc;
    }

    public Double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(Double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public Double getTotalTaxAmountDisc() {
        return totalTaxAmountDisc;
    }

    public void setTotalTaxAmountDisc(Double totalTaxAmountDisc) {
        this.totalTaxAmountDisc = totalTaxAmountDisc;
    }

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public void setEstimate(Integer estimate) {
        this.estimate = estimate;
    }

    public Integer getInvoice() {
        return invoice;
    }

    public void setInvoice(Integer invoice) {
        this.invoice = invoice;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns the stored Integer unchanged, possibly null; no interpretation of its value happens
     * here.
     */
    public Integer getSync() {
        return sync;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Integer getCompositTax() {
        return compositTax;
    }

    public void setCompositTax(Integer compositTax) {
        this.compositTax = compositTax;
    }

    public Double getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(Double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Double getCreditAmountReceived() {
        return creditAmountReceived;
    }

    public void setCreditAmountReceived(Double creditAmountReceived) {
        this.creditAmountReceived = creditAmountReceived;
    }

    public Double getCreditBalanceAmt() {
        return creditBalanceAmt;
    }

    public void setCreditBalanceAmt(Double creditBalanceAmt) {
        this.creditBalanceAmt = creditBalanceAmt;
    }

    public String getCreditAmtReceivedDate() {
        return creditAmtReceivedDate;
    }

    public void setCreditAmtReceivedDate(String creditAmtReceivedDate) {
        this.creditAmtReceivedDate = creditAmtReceivedDate;
    }

    public String getCreditedDate() {
        return creditedDate;
    }

    public void setCreditedDate(String creditedDate) {
        this.creditedDate = creditedDate;
    }

    public Double getTotalCreditAmount() {
        return totalCreditAmount;
    }

    public void setTotalCreditAmount(Double totalCreditAmount) {
        this.totalCreditAmount = totalCreditAmount;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    /**
     * Returns the stored Integer as is; a null here means the field was never set.
     */
    public Integer getDelivered() {
        return delivered;
    }

    public void setDelivered(Integer delivered) {
        this.delivered = delivered;
    }
}
