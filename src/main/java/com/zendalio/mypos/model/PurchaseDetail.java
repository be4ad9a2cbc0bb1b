/*
 * Defines a purchase line record that Sugar ORM can store as a database row and that Android can
 * pass between components as a Parcel. Its fields hold a line's bill number, item and packing ids,
 * several ID strings, text such as description and HSN code, and numeric amounts for quantity,
 * prices, taxes, cess, duty and discount. writeToParcel flattens the fields in one fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild instances, so the writer, the reader and CREATOR must change together.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class PurchaseDetail extends SugarRecord implements Parcelable {

    /**
     * Nullable like every field here; writeString accepts null and readString gives null back, so
     * string fields need no presence flag in the parcel.
     */
    private String billNo;

    /**
     * Boxed Longs rather than primitives, so an id can be absent; writeToParcel keeps that
     * difference with a presence byte before each value.
     */
    private Long itemId;
    private Long packingTypeId;
    /**
     * These four strings sit in the parcel between packingTypeId and itemDiscription, and that
     * position must match in the writer and the reader.
     */
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;


    private String itemDiscription;
    private String hsnCode;
    /**
     * Each Double may be null, and a getter returns that null unchanged, so unboxing it into a
     * primitive double throws a NullPointerException.
     */
    private Double quantity;
    private Double unitPrice;
    private Double unitPriceDisc;
    private Double taxPercentage;
    private Double taxAmount;
    private Double taxAmountDisc;
    private String barcode;
    /**
     * Integer rather than int, so null stays distinct from 0 in both the record and the parcel.
     */
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    /**
     * Unlike the Double amounts, this is a String, so it goes through writeString/readString with
     * no presence byte.
     */
    private String costingValue;
    private Double costingPrice;
    private Double customDutyAmount;
    private Double discountPrice;
    private Double cessTaxPercentage;
    private Double cessTaxAmount;

    /**
     * Sugar ORM needs a public no-argument constructor to build instances when it loads rows; it
     * leaves every field null.
     */
    public PurchaseDetail() {
    }

    /**
     * Assigns each argument to the field of the same name with no checks, so nulls and any numeric
     * values are stored as given.
     */
    public PurchaseDetail(String billNo, Long itemId, Long packingTypeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String itemDiscription, String hsnCode, Double quantity, Double unitPrice, Double unitPriceDisc, Double taxPercentage, Double taxAmount, Double taxAmountDisc, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, String costingValue, Double costingPrice, Double customDutyAmount, Double discountPrice, Double cessTaxPercentage, Double cessTaxAmount) {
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
        this.costingValue = costingValue;
        this.costingPrice = costingPrice;
        this.customDutyAmount = customDutyAmount;
        this.discountPrice = discountPrice;
        this.cessTaxPercentage = cessTaxPercentage;
        this.cessTaxAmount = cessTaxAmount;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel has no field names, so
     * one read out of step shifts every later value into the wrong field.
     */
    protected PurchaseDetail(Parcel in) {
        billNo = in.readString();
        // A 0 byte means the value was null and nothing more was written for it, so readLong is
        // skipped; any other byte means a long follows.
        itemId = in.readByte() == 0 ? null : in.readLong();
        packingTypeId = in.readByte() == 0 ? null : in.readLong();
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        itemDiscription = in.readString();
        hsnCode = in.readString();
        // Example: quantity 2.5 was written as byte 1 then double 2.5, so the byte is nonzero and
        // readDouble returns 2.5; a null quantity wrote only byte 0, so quantity is null and the
        // next read starts at unitPriceDisc's data.
        quantity = in.readByte() == 0 ? null : in.readDouble();
        unitPrice = in.readByte() == 0 ? null : in.readDouble();
        unitPriceDisc = in.readByte() == 0 ? null : in.readDouble();
        taxPercentage = in.readByte() == 0 ? null : in.readDouble();
        taxAmount = in.readByte() == 0 ? null : in.readDouble();
        taxAmountDisc = in.readByte() == 0 ? null : in.readDouble();
        barcode = in.readString();
        // Same presence-byte scheme as the Doubles, but the value is read with readInt to match
        // writeInt.
        sync = in.readByte() == 0 ? null : in.readInt();
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        costingValue = in.readString();
        costingPrice = in.readByte() == 0 ? null : in.readDouble();
        customDutyAmount = in.readByte() == 0 ? null : in.readDouble();
        discountPrice = in.readByte() == 0 ? null : in.readDouble();
        cessTaxPercentage = in.readByte() == 0 ? null : in.readDouble();
        cessTaxAmount = in.readByte() == 0 ? null : in.readDouble();
    }

    /**
     * Android finds this through a public static final field named CREATOR when it unparcels a
     * PurchaseDetail; createFromParcel hands the whole Parcel to the protected constructor.
     */
    public static final Creator<PurchaseDetail> CREATOR = new Creator<PurchaseDetail>() {
        @Override
        public PurchaseDetail createFromParcel(Parcel in) {
            return new PurchaseDetail(in);
        }

        @Override
        public PurchaseDetail[] newArray(int size) {
            // Gives an array of the requested size with every slot null; the framework fills it.
            return new PurchaseDetail[size];
        }
    };

    /**
     * Getters return the stored references as they are, with no defaults for null.
     */
    public String getBarcode() {
        return barcode;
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

    public Double getCostingPrice() {
        return costingPrice;
    }

    public String getCostingValue() {
        return costingValue;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Double getCustomDutyAmount() {
        return customDutyAmount;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;

    }

    public Double getDiscountPrice() {
        return discountPrice;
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

    /**
     * Setters store the value with no validation.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public void setCostingPrice(Double costingPrice) {
        this.costingPrice = costingPrice;
    }

    public void setCostingValue(String costingValue) {
        this.costingValue = costingValue;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomDutyAmount(Double customDutyAmount) {
        this.customDutyAmount = customDutyAmount;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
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


    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // billNo goes first and the Parcel constructor reads it first with readString.
        dest.writeString(billNo);
        // A null id becomes a single 0 byte; a present id becomes byte 1 followed by the long,
        // which is why the reader checks the byte first.
        if (itemId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(itemId);
        }
        if (packingTypeId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(packingTypeId);
        }
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(itemDiscription);
        dest.writeString(hsnCode);
        // The six numeric fields from quantity through taxAmountDisc each use the same
        // byte-then-double pattern, in this order.
        if (quantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(quantity);
        }
        if (unitPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(unitPrice);
        }
        if (unitPriceDisc == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(unitPriceDisc);
        }
        if (taxPercentage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(taxPercentage);
        }
        if (taxAmount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(taxAmount);
        }
        if (taxAmountDisc == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(taxAmountDisc);
        }
        // barcode is written between taxAmountDisc and sync, matching where the constructor calls
        // readString for it.
        dest.writeString(barcode);
        // Written with writeInt after its presence byte, so the reader must use readInt here and
        // not readLong.
        if (sync == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        // Plain string write; costingValue carries no presence byte even though the costingPrice
        // that follows does.
        dest.writeString(costingValue);
        if (costingPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(costingPrice);
        }
        if (customDutyAmount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(customDutyAmount);
        }
        if (discountPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(discountPrice);
        }
        if (cessTaxPercentage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(cessTaxPercentage);
        }
        // cessTaxAmount is the last value in the parcel; a new field must be added at the same
        // position in this method and in the Parcel constructor.
        if (cessTaxAmount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(cessTaxAmount);
        }
    }
}
