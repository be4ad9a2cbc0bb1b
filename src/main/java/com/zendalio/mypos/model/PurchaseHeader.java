/*
 * Holds one purchase bill header as a Sugar ORM record, so its private fields map to database
 * columns, and lets the same object be passed between Android components as a Parcelable. Values
 * come in through the long constructor, the setters or the Parcel constructor, and go out through
 * the getters or writeToParcel. writeToParcel and the Parcel constructor share one layout: the
 * same fields in the same order, with a presence byte in front of every boxed number. A field
 * added on one side has to be added at the same position on the other, or every later field is
 * read from the wrong bytes.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Every numeric field is boxed (Long, Double or Integer), so null stays distinct from zero both in
 * storage and in the parcel, where the presence byte carries the difference.
 */
public class PurchaseHeader extends SugarRecord implements Parcelable {
    /**
     * Fields are declared in a different order from the parcel layout. That layout is fixed by
     * writeToParcel and the Parcel constructor, not by this list, so reordering these declarations
     * does not change it.
     */
    private Long billId;
    private String billNo;
    private Long shopId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String billDate;
    private String customerName;
    private Long customerId;
    /**
     * grandTotal, grandTotalDisc, totalTaxAmount and totalTaxAmountDisc are separate stored
     * values. Nothing in this class computes one from another or keeps them consistent.
     */
    private Double grandTotal;
    private Double grandTotalDisc;
    private Double totalTaxAmount;
    private Double totalTaxAmountDisc;
    private Double taxPercentage;
    private Double cessTaxPercentage;
    private Double cessTaxAmount;
    /**
     * The Integer fields (estimate, invoice, isDelete, sync, cancel, posted, costingDone,
     * verified) are passed through unchecked. Any int, including values other than 0 and 1, comes
     * back unchanged after a parcel round trip.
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
    private Integer cancel;
    private String cancelRemarks;
    private Integer posted;
    private Integer costingDone;
    private Integer verified;
    private String vendorBillNo;
    private String dueDate;
    private String deliveryAddress;

    /**
     * Sugar ORM creates records loaded from the database through a no-argument constructor, so
     * this one has to stay even though it sets nothing.
     */
    public PurchaseHeader(){
    }

    /**
     * Parameter order differs from field order: billNo comes before shopId and billId, and
     * cessTaxPercentage and cessTaxAmount come last, so callers must match their arguments by
     * position against this list. No argument is checked, and a null is stored as given.
     */
    public PurchaseHeader(String billNo, Long shopId, Long billId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String billDate, String customerName, Long customerId, Double grandTotal, Double grandTotalDisc, Double totalTaxAmount, Double totalTaxAmountDisc, Double taxPercentage, Integer estimate, Integer invoice, Integer isDelete, Double discountAmount, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, String vendorBillNo, String dueDate, String deliveryAddress, Integer cancel, String cancelRemarks, Integer posted, Integer costingDone, Integer verified, Double cessTaxPercentage, Double cessTaxAmount) {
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
        this.vendorBillNo = vendorBillNo;
        this.dueDate = dueDate;
        this.deliveryAddress = deliveryAddress;
        this.cancel = cancel;
        this.cancelRemarks = cancelRemarks;
        this.posted = posted;
        this.costingDone = costingDone;
        this.verified = verified;
        this.cessTaxPercentage=cessTaxPercentage;
        this.cessTaxAmount = cessTaxAmount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For each boxed number it first
     * reads the presence byte: 0 means the writer stored null and wrote nothing more, and any
     * other byte means a value follows. Strings are read directly, because readString returns null
     * for a null that writeString recorded.
     */
    protected PurchaseHeader(Parcel in) {
        billNo = in.readString();
        // Example: with shopId 42 the writer put byte 1 followed by the long 42, and both are read
        // here. With a null shopId it put only byte 0, so this branch reads no long and the next
        // read starts at billId's presence byte.
        if (in.readByte() == 0) {
            shopId = null;
        } else {
            shopId = in.readLong();
        }
        if (in.readByte() == 0) {
            billId = null;
        } else {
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
        // Double values are read with readDouble (8 bytes). A stored 0.0 comes back as 0.0, not
        // null, because only the presence byte signals null.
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
        // Integer fields use readInt (4 bytes) to match writeInt. Reading a long here would
        // consume four bytes of the next field and shift everything after it.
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
        // barcode sits between discountAmount and sync in the layout, the same place writeToParcel
        // puts it.
        barcode = in.readString();
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        // The six strings from syncDate to deliveryAddress are read in a row before cancel,
        // mirroring the writer.
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        vendorBillNo = in.readString();
        dueDate = in.readString();
        deliveryAddress = in.readString();
        if (in.readByte() == 0) {
            cancel = null;
        } else {
            cancel = in.readInt();
        }
        cancelRemarks = in.readString();
        if (in.readByte() == 0) {
            posted = null;
        } else {
            posted = in.readInt();
        }
        if (in.readByte() == 0) {
            costingDone = null;
        } else {
            costingDone = in.readInt();
        }
        if (in.readByte() == 0) {
            verified = null;
        } else {
            verified = in.readInt();
        }
        // cessTaxPercentage and cessTaxAmount are the last two entries of the layout. A field
        // appended later has to go after them on both the read and the write side.
        if (in.readByte() == 0) {
            cessTaxPercentage = null;
        } else {
            cessTaxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            cessTaxAmount = null;
        } else {
            cessTaxAmount = in.readDouble();
        }
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds the object from a
     * Parcel. createFromParcel hands the Parcel to the protected constructor, and newArray returns
     * an array of the requested size with every slot null.
     */
    public static final Creator<PurchaseHeader> CREATOR = new Creator<PurchaseHeader>() {
        @Override
        public PurchaseHeader createFromParcel(Parcel in) {
            return new PurchaseHeader(in);
        }

        @Override
        public PurchaseHeader[] newArray(int size) {
            return new PurchaseHeader[size];
        }
    };

    /**
     * Getters return the boxed fields as stored, so any of them may return null. If a caller
     * unboxes a null result into a primitive, that throws NullPointerException.
     */
    public String getBarcode() {
        return barcode;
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

    public Integer getCancel() {
        return cancel;
    }

    public String getCancelRemarks() {
        return cancelRemarks;
    }

    public Double getCessTaxAmount() {
        return cessTaxAmount;
    }

    public Double getCessTaxPercentage() {
        return cessTaxPercentage;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public Integer getCostingDone() {
        return costingDone;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public String getFcmId() {
        return fcmId;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public Double getGrandTotalDisc() {
        return grandTotalDisc;
    }

    public Integer getInvoice() {
        return invoice;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public Integer getPosted() {
        return posted;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public Long getShopId() {
        return shopId;
    }

    public Integer getSync() {
        return sync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public Double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public Double getTotalTaxAmountDisc() {
        return totalTaxAmountDisc;
    }

    public String getVendorBillNo() {
        return vendorBillNo;
    }

    public Integer getVerified() {
        return verified;
    }

    /**
     * Setters store the value as given, null included, without validation. They change only this
     * object; nothing here writes to the database.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public void setCancel(Integer cancel) {
        this.cancel = cancel;
    }

    public void setCancelRemarks(String cancelRemarks) {
        this.cancelRemarks = cancelRemarks;
    }

    public void setCessTaxAmount(Double cessTaxAmount) {
        this.cessTaxAmount = cessTaxAmount;
    }

    public void setCessTaxPercentage(Double cessTaxPercentage) {
        this.cessTaxPercentage = cessTaxPercentage;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCostingDone(Integer costingDone) {
        this.costingDone = costingDone;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEstimate(Integer estimate) {
        this.estimate = estimate;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setGrandTotalDisc(Double grandTotalDisc) {
        this.grandTotalDisc = grandTotalDisc;
    }

    public void setInvoice(Integer invoice) {
        this.invoice = invoice;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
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

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public void setTotalTaxAmount(Double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public void setTotalTaxAmountDisc(Double totalTaxAmountDisc) {
        this.totalTaxAmountDisc = totalTaxAmountDisc;
    }

    public void setVendorBillNo(String vendorBillNo) {
        this.vendorBillNo = vendorBillNo;
    }

    public void setVerified(Integer verified) {
        this.verified = verified;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects, only bytes,
     * numbers and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes billNo, the two ids, the fcmId strings, billDate and the customer fields, then the
     * money and tax values and the Integer fields, then barcode, sync and the date and address
     * strings, and finally cancel, posted, costingDone, verified and the two cess values. flags is
     * not used. A null number costs one byte (0); a present Double costs nine bytes (byte 1 plus
     * eight), a Long nine and an Integer five.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        if (shopId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(shopId);
        }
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
        // Integer fields are written with writeInt, the counterpart of readInt in the Parcel
        // constructor. Changing the width on one side only would misalign all later fields.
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
        // barcode is written between discountAmount and sync, matching the read order.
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
        dest.writeString(vendorBillNo);
        dest.writeString(dueDate);
        dest.writeString(deliveryAddress);
        if (cancel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cancel);
        }
        dest.writeString(cancelRemarks);
        if (posted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(posted);
        }
        if (costingDone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(costingDone);
        }
        if (verified == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(verified);
        }
        if (cessTaxPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cessTaxPercentage);
        }
        if (cessTaxAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cessTaxAmount);
        }
    }
}
