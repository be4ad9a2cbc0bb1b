/*
 * Holds one bill's header as a Sugar ORM record that can also travel between Android components as
 * a Parcelable. Values come in through the all-field constructor or the setters. They are saved
 * and queried through the inherited SugarRecord methods. writeToParcel flattens them and the
 * Parcel constructor that CREATOR calls rebuilds them. Those two methods share one layout: strings
 * are written directly, and each boxed number is preceded by a presence byte, so both must list
 * the fields in exactly the same order. No method here computes or checks totals, tax or credit
 * balances; every value is stored as given.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Every field is a wrapper or String type, so a record with unset amounts stores and parcels nulls
 * rather than zeros.
 */
public class OrderHeader extends SugarRecord implements Parcelable {

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<OrderHeader> CREATOR = new Creator<OrderHeader>() {
        @Override
        public OrderHeader createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new OrderHeader(in);
        }

        @Override
        public OrderHeader[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new OrderHeader[size];
        }
    };
    /**
     * These fields are both the persisted columns and the parcel payload. Adding one means
     * updating the full constructor, writeToParcel and the Parcel constructor in matching
     * positions.
     */
    private String billNo;
    private String shopId;
    /**
     * billId is a field of its own, separate from the id that SugarRecord manages, and only billId
     * is carried through the parcel.
     */
    private Long billId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * Dates here and below are kept as plain strings; this class parses or enforces no format.
     */
    private String billDate;
    private String customerName;
    private Long customerId;
    /**
     * Money and percentage values use Double, so sums built from these fields are subject to
     * binary floating-point rounding.
     */
    private Double grandTotal;
    private Double grandTotalDisc;
    private Double totalTaxAmount;
    private Double totalTaxAmountDisc;
    private Double taxPercentage;
    /**
     * estimate, invoice, isDelete, sync, compositTax and credit are Integers whose meaning is set
     * by callers; this class only stores and copies them.
     */
    private Integer estimate;
    private Integer invoice;
    private Integer isDelete;
    private Double discountAmount;
    private String barcode;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    private Integer compositTax;
    /**
     * creditAmount, creditAmountReceived, creditBalanceAmt and totalCreditAmount are stored
     * independently. Nothing here keeps the balance equal to amount minus received, so a caller
     * changing one must set the others itself.
     */
    private Double creditAmount;
    private Double creditAmountReceived;
    private Double creditBalanceAmt;
    private String creditAmtReceivedDate;
    private String creditedDate;
    private Double totalCreditAmount;
    private Integer credit;
    /**
     * cessTaxPercentage and cessTaxAmount are kept apart from taxPercentage and totalTaxAmount and
     * are not derived from them in this class.
     */
    private Double cessTaxPercentage;
    private Double cessTaxAmount;

    /**
     * Sugar ORM creates instances for rows read from the database through this no-argument
     * constructor, so it must remain even though it sets nothing.
     */
    public OrderHeader() {
    }

    /**
     * Reads must follow writeToParcel step for step. A single read out of place shifts every later
     * value onto the wrong field or type.
     */
    protected OrderHeader(Parcel in) {
        billNo = in.readString();
        shopId = in.readString();
        // A marker byte of 0 means the writer saw null and wrote no number after it, so nothing
        // more is read; any other byte is followed by the value. Example: billId 42 arrives as
        // byte 1 then long 42 and is read back as 42, while a null billId is a single 0 byte.
        if (in.readByte() == 0) {
            billId = null;
        } else {
            // readLong is called only after a nonzero marker, which keeps the read position
            // aligned with a writer that skipped the value for null.
            billId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        billDate = in.readString();
        customerName = in.readString();
        if (in.readByte() == 0) {
            customerId = null;
        } else {
            customerId = in.readLong();
        }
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
            // Integer fields use the same marker layout but were written with writeInt, so these
            // positions must be read with readInt. Reading a double here would consume eight bytes
            // instead of four and misalign everything after it.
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
        // readString returns null for a string written as null, so String fields need no presence
        // byte.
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
        // creditAmtReceivedDate and creditedDate sit between creditBalanceAmt and
        // totalCreditAmount, mirroring the writer.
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
        if (in.readByte() == 0) {
            cessTaxPercentage = null;
        } else {
            cessTaxPercentage = in.readDouble();
        }
        // cessTaxAmount is the final entry, matching the last write in writeToParcel.
        if (in.readByte() == 0) {
            cessTaxAmount = null;
        } else {
            cessTaxAmount = in.readDouble();
        }
    }

    /**
     * Assigns every argument straight to its field with no checks, so nulls and inconsistent
     * amounts are accepted. The list is positional, so swapping two arguments of the same type,
     * such as two Doubles, still compiles but stores values in the wrong fields.
     */
    public OrderHeader(String billNo, String shopId, Long billId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String billDate, String customerName, Long customerId, Double grandTotal, Double grandTotalDisc, Double totalTaxAmount, Double totalTaxAmountDisc, Double taxPercentage, Integer estimate, Integer invoice, Integer isDelete, Double discountAmount, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, Integer compositTax, Double creditAmount, Double creditAmountReceived, Double creditBalanceAmt, String creditAmtReceivedDate, String creditedDate, Double totalCreditAmount, Integer credit, Double cessTaxPercentage, Double cessTaxAmount) {
        this.billNo = billNo;
        this.shopId = shopId;
        this.billId = billId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.billDate = billDate;
        this.customerName = customerName;
        this.customerId = customerId;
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
        this.cessTaxPercentage = cessTaxPercentage;
        this.cessTaxAmount = cessTaxAmount;
    }

    /**
     * Returning 0 tells the framework the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters read and write the fields directly, with no validation or
     * conversion. Changes reach the database only when the record is saved through SugarRecord.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Double getCessTaxAmount() {
        return cessTaxAmount;
    }

    public void setCessTaxAmount(Double cessTaxAmount) {
        this.cessTaxAmount = cessTaxAmount;
    }

    public Double getCessTaxPercentage() {
        return cessTaxPercentage;
    }

    public void setCessTaxPercentage(Double cessTaxPercentage) {
        this.cessTaxPercentage = cessTaxPercentage;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public Integer getCompositTax() {
        return compositTax;
    }

    public void setCompositTax(Integer compositTax) {
        this.compositTax = compositTax;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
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

    public String getCreditAmtReceivedDate() {
        return creditAmtReceivedDate;
    }

    public void setCreditAmtReceivedDate(String creditAmtReceivedDate) {
        this.creditAmtReceivedDate = creditAmtReceivedDate;
    }

    public Double getCreditBalanceAmt() {
        return creditBalanceAmt;
    }

    public void setCreditBalanceAmt(Double creditBalanceAmt) {
        this.creditBalanceAmt = creditBalanceAmt;
    }

    public String getCreditedDate() {
        return creditedDate;
    }

    public void setCreditedDate(String creditedDate) {
        this.creditedDate = creditedDate;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public void setEstimate(Integer estimate) {
        this.estimate = estimate;
    }

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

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

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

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

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public Double getTotalCreditAmount() {
        return totalCreditAmount;
    }

    public void setTotalCreditAmount(Double totalCreditAmount) {
        this.totalCreditAmount = totalCreditAmount;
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

    /**
     * Writes only the fields declared in this class, in a fixed order; flags is not consulted and
     * the inherited SugarRecord state is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so billNo and shopId need no marker byte.
        dest.writeString(billNo);
        dest.writeString(shopId);
        // A null boxed value cannot be passed to writeLong or writeDouble, because unboxing would
        // throw NullPointerException. The 0/1 byte records which case applied so the reader knows
        // whether a value follows.
        if (billId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(billId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(billDate);
        dest.writeString(customerName);
        if (customerId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customerId);
        }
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
        // barcode sits between discountAmount and sync in both the writer and the reader; moving
        // it in only one place breaks every later field.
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
        if (cessTaxPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cessTaxPercentage);
        }
        // Example: a cessTaxAmount of 18.5 is written as byte 1 then double 18.5, while an unset
        // value writes only byte 0.
        if (cessTaxAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cessTaxAmount);
        }
    }
}
