/*
 * Represents one item entry tied to a bill by billId and billNo, with quantity, price, tax and
 * cess figures, a barcode, and sync and date fields. It is stored through Sugar ORM by extending
 * SugarRecord and passed between Android components as a Parcelable. Values come from the
 * 24-argument constructor or from setters, and the class computes nothing, so the stored tax
 * amounts are whatever callers supply. writeToParcel and the protected Parcel constructor must
 * treat the fields in one shared order, and CREATOR links that constructor to Android's
 * unparcelling.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class OrderDetail extends SugarRecord implements Parcelable {


    /**
     * billId and billNo both refer to the bill; nothing here keeps them in step, so setting one
     * leaves the other unchanged.
     */
    private Long billId;
    private String billNo;
    private Long itemId;
    private Long packingTypeId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * Sugar ORM derives each column name from the field name, so renaming this or any other field
     * changes which column it reads and writes.
     */
    private String itemDiscription;
    private String hsnCode;
    /**
     * A Double, so fractional quantities such as 0.5 are allowed; like every numeric field here it
     * may also be null.
     */
    private Double quantity;
    private Double unitPrice;
    /**
     * unitPriceDisc and taxAmountDisc sit beside unitPrice and taxAmount as independent values; no
     * code here derives one from the other.
     */
    private Double unitPriceDisc;
    /**
     * Both percentage fields are stored as given with no range check, so 18 and 0.18 are equally
     * accepted.
     */
    private Double taxPercentage;
    private Double taxAmount;
    private Double taxAmountDisc;
    private String barcode;
    /**
     * sync is an Integer with no restriction on its values.
     */
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    /**
     * An Integer rather than a boolean, so any int can be stored, and null is distinct from 0.
     */
    private Integer compositTax;
    private Double cessTaxPercentage;
    private Double cessTaxAmount;

    public OrderDetail() {
    }

    /**
     * Takes twenty-four positional arguments in declaration order, and many share a type, such as
     * the six Doubles from quantity to taxAmountDisc; swapping two of them still compiles and
     * silently stores the wrong figures.
     */
    public OrderDetail(Long billId, String billNo, Long itemId, Long packingTypeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String itemDiscription, String hsnCode, Double quantity, Double unitPrice, Double unitPriceDisc, Double taxPercentage, Double taxAmount, Double taxAmountDisc, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, Integer compositTax, Double cessTaxPercentage, Double cessTaxAmount) {
        this.billId = billId;
        this.billNo = billNo;
        this.itemId = itemId;
        this.packingTypeId = packingTypeId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.itemDiscription = itemDiscription;
        this.hsnCode = hsnCode;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.unitPriceDisc = unitPriceDisc;
        this.taxPercentage = taxPercentage;
        this.taxAmount = taxAmount;
        this.taxAmountDisc = taxAmountDisc;
        this.barcode = barcode;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.compositTax = compositTax;
        this.cessTaxPercentage = cessTaxPercentage;
        this.cessTaxAmount = cessTaxAmount;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBarcode() {
        return barcode;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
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

    public Integer getCompositTax() {
        return compositTax;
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

    public String getItemDiscription() {
        return itemDiscription;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public Long getPackingTypeId() {
        return packingTypeId;
    }

    public Double getQuantity() {
        return quantity;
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

    public Double getTaxAmount() {
        return taxAmount;
    }

    public Double getTaxAmountDisc() {
        return taxAmountDisc;
    }

    public Double getTaxPercentage() {
        return taxPercentage;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public Double getUnitPriceDisc() {
        return unitPriceDisc;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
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

    public void setCompositTax(Integer compositTax) {
        this.compositTax = compositTax;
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

    public void setItemDiscription(String itemDiscription) {
        this.itemDiscription = itemDiscription;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPackingTypeId(Long packingTypeId) {
        this.packingTypeId = packingTypeId;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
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

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxAmountDisc(Double taxAmountDisc) {
        this.taxAmountDisc = taxAmountDisc;
    }

    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitPriceDisc(Double unitPriceDisc) {
        this.unitPriceDisc = unitPriceDisc;
    }

    /**
     * Rebuilds the object by reading exactly what writeToParcel wrote, field for field in the same
     * order. Each nullable number is preceded by a flag byte. A flag of 0 leaves the field null
     * and reads nothing more for it; any other value means a long, double or int follows. Strings
     * are read directly, because Parcel encodes null strings on its own.
     */
    protected OrderDetail(Parcel in) {
        if (in.readByte() == 0) {
            billId = null;
        } else {
            billId = in.readLong();
        }
        billNo = in.readString();
        if (in.readByte() == 0) {
            itemId = null;
        } else {
            itemId = in.readLong();
        }
        if (in.readByte() == 0) {
            packingTypeId = null;
        } else {
            packingTypeId = in.readLong();
        }
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        itemDiscription = in.readString();
        hsnCode = in.readString();
        // Example: a quantity of 2.5 arrives as byte 1 followed by the double 2.5 and is restored
        // as 2.5. A null quantity arrives as byte 0 alone, so the next read is unitPrice's flag.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readDouble();
        }
        if (in.readByte() == 0) {
            unitPrice = null;
        } else {
            unitPrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            unitPriceDisc = null;
        } else {
            unitPriceDisc = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxPercentage = null;
        } else {
            taxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxAmount = null;
        } else {
            taxAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxAmountDisc = null;
        } else {
            taxAmountDisc = in.readDouble();
        }
        barcode = in.readString();
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        // The fields read after modifiedDate must match the tail of writeToParcel exactly; a new
        // field has to go at the same position in both methods.
        if (in.readByte() == 0) {
            compositTax = null;
        } else {
            compositTax = in.readInt();
        }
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
     * Public, static and named CREATOR because Android finds the unparcelling factory by that
     * name. createFromParcel delegates to the protected constructor, and newArray returns an array
     * of nulls of the given size.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    /**
     * Writes the 24 declared fields in the order the Parcel constructor reads them; the row id
     * inherited from SugarRecord is not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte precedes each nullable number: a billId of 7 writes byte 1 and then the long
        // 7, while a null billId writes byte 0 and nothing more.
        if (billId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(billId);
        }
        dest.writeString(billNo);
        if (itemId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(itemId);
        }
        if (packingTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(packingTypeId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(itemDiscription);
        dest.writeString(hsnCode);
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(quantity);
        }
        if (unitPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(unitPrice);
        }
        if (unitPriceDisc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(unitPriceDisc);
        }
        if (taxPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxPercentage);
        }
        if (taxAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxAmount);
        }
        if (taxAmountDisc == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxAmountDisc);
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
        // compositTax is written with writeInt and read with readInt, so changing its type means
        // changing both methods together.
        if (compositTax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(compositTax);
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
