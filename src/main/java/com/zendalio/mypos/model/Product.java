/*
 * Models one sellable item with codes, prices, tax rates, stock and display details. It extends
 * SugarRecord so Sugar ORM can persist it, and implements Parcelable so it can be passed between
 * Android components. The parcel format is built by hand: writeToParcel writes the 37 fields in
 * one fixed sequence and the Parcel constructor reads them in that same sequence, so the two
 * methods must always change together. Each boxed number is preceded by a presence byte and each
 * string goes through writeString/readString, so null values survive the round trip. The public
 * constructors and accessors only store and return values, with no validation.
 */
package com.zendalio.mypos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Product extends SugarRecord implements Parcelable {

    /**
     * Android finds this public static field by name when unparcelling a Product. createFromParcel
     * hands the parcel to the protected constructor, and newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    /**
     * Every numeric field is boxed so it can be null. The parcel code relies on that, writing a 0
     * byte and no value for each null number, and callers that unbox a getter result must check
     * for null first.
     */
    private Long itemID;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String itemCode;
    private String itemDescription;
    private Long packingtypeId;
    /**
     * Prices and percentages are plain Double values. Nothing in this class rounds them, checks
     * their ranges or relates one to another; for example, taxPercentage is never derived from the
     * cgst, igst or cess rates.
     */
    private Double unitPrice;
    private Double sellingPrice;
    private Double wholesalePrice;
    private Double discountPrice;
    private Double taxPercentage;
    private String remarks;
    private String hsnCode;
    private String barcode;
    private Double qty;
    private Integer sync;
    /**
     * Dates are held as strings with no parsing or format check, so whatever text a caller sets is
     * stored and parcelled unchanged.
     */
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    private String packingTypeName;
    private Double stock;
    private Long categoryId;
    private String categoryName;
    private String imagePath;
    private String qrCode;
    private String externalQrCode;
    private Double discountAmount;
    private Double discountPercentage;
    private String textColor;
    private Double costingValue;
    private Integer quantityNo;
    private Double cessTaxPercentage;
    private Double gstTaxPercentage;
    private Double cgstTaxPercentage;
    private Double igstTaxPercentage;


    /**
     * Leaves every field null. Sugar ORM creates records through a no-argument constructor when it
     * loads them, so this constructor has to stay.
     */
    public Product() {
    }

    // Boxed numeric fields are preceded by a presence byte (0 = null).
    protected Product(Parcel in) {
        // Reads in exactly the order writeToParcel writes: a presence byte then a value for each
        // boxed number, and a bare string for each String. Any nonzero presence byte counts as
        // present, though writeToParcel only writes 1. For example, itemID 5 followed by a null
        // fcmId arrives as byte 1, long 5, null string, giving itemID 5 and fcmId null. If the two
        // methods disagree on order, every later field is read from the wrong bytes.
        if (in.readByte() == 0) {
            itemID = null;
        } else {
            itemID = in.readLong();
        }
        // Strings need no presence byte here because readString returns null for a value written
        // by writeString(null).
        fcmId = in.readString();
        companyFcmId = in.readString();
        departmentFcmId = in.readString();
        shopFcmId = in.readString();
        itemCode = in.readString();
        itemDescription = in.readString();
        if (in.readByte() == 0) {
            packingtypeId = null;
        } else {
            packingtypeId = in.readLong();
        }
        // The five price and tax values from unitPrice to taxPercentage are each read with
        // readDouble behind their own presence byte, in the same order writeToParcel writes them.
        if (in.readByte() == 0) {
            unitPrice = null;
        } else {
            unitPrice = in.readDouble();
        }

        if (in.readByte() == 0) {
            sellingPrice = null;
        } else {
            sellingPrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            wholesalePrice = null;
        } else {
            wholesalePrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            discountPrice = null;
        } else {
            discountPrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxPercentage = null;
        } else {
            taxPercentage = in.readDouble();
        }
        remarks = in.readString();
        hsnCode = in.readString();
        barcode = in.readString();
        if (in.readByte() == 0) {
            qty = null;
        } else {
            qty = in.readDouble();
        }

        // sync, and later quantityNo, are Integer fields read with readInt to match writeInt.
        // Reading a different width here would shift every following read.
        if (in.readByte() == 0) {
            sync = null;
        } else {
            sync = in.readInt();
        }
        syncDate = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        packingTypeName = in.readString();
        // stock is read as a double and categoryId as a long, matching their write calls just
        // after packingTypeName in the stream.
        if (in.readByte() == 0) {
            stock = null;
        } else {
            stock = in.readDouble();
        }
        if (in.readByte() == 0) {
            categoryId = null;
        } else {
            categoryId = in.readLong();
        }
        categoryName = in.readString();
        imagePath = in.readString();
        qrCode = in.readString();
        externalQrCode = in.readString();
        // discountAmount and discountPercentage are read independently; nothing here computes
        // either one from the other or from discountPrice.
        if (in.readByte() == 0) {
            discountAmount = null;
        } else {
            discountAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            discountPercentage = null;
        } else {
            discountPercentage = in.readDouble();
        }
        textColor = in.readString();
        if (in.readByte() == 0) {
            costingValue = null;
        } else {
            costingValue = in.readDouble();
        }
        if (in.readByte() == 0) {
            quantityNo = null;
        }else {
            quantityNo = in.readInt();
        }
        // The four tax rates are the final entries in the stream. Appending any new field after
        // them, on both the read and write sides, keeps every earlier field at its existing
        // position.
        if (in.readByte() == 0) {
            cessTaxPercentage = null;
        }else {
            cessTaxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            gstTaxPercentage = null;
        }else {
            gstTaxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            cgstTaxPercentage = null;
        }else {
            cgstTaxPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            igstTaxPercentage = null;
        }else {
            igstTaxPercentage = in.readDouble();
        }
    }

    /**
     * Stores each argument in the matching field as given, with no copying or checks. Several
     * neighbouring parameters share a type, such as the five Doubles from unitPrice to
     * taxPercentage and the four trailing tax rates. Arguments passed in the wrong order still
     * compile and silently land in the wrong field.
     */
    public Product(Long itemID, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String itemCode, String itemDescription, Long packingtypeId, Double unitPrice, Double sellingPrice, Double wholesalePrice, Double discountPrice, Double taxPercentage, String remarks, String hsnCode, String barcode, Double qty, Integer sync, String syncDate, String createdDate, String modifiedDate, String packingTypeName, Double stock, Long categoryId, String categoryName, String imagePath, String qrCode, String externalQrCode, Double discountAmount, Double discountPercentage, String textColor, Double costingValue, Integer quantityNo, Double cessTaxPercentage, Double gstTaxPercentage, Double cgstTaxPercentage, Double igstTaxPercentage) {
        this.itemID = itemID;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.itemCode = itemCode;
        this.itemDescription = itemDescription;
        this.packingtypeId = packingtypeId;
        this.unitPrice = unitPrice;
        this.sellingPrice = sellingPrice;
        this.wholesalePrice = wholesalePrice;
        this.discountPrice = discountPrice;
        this.taxPercentage = taxPercentage;
        this.remarks = remarks;
        this.hsnCode = hsnCode;
        this.barcode = barcode;
        this.qty = qty;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.packingTypeName = packingTypeName;
        this.stock = stock;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imagePath = imagePath;
        this.qrCode = qrCode;
        this.externalQrCode = externalQrCode;
        this.discountAmount = discountAmount;
        this.discountPercentage = discountPercentage;
        this.textColor = textColor;
        this.costingValue = costingValue;
        this.quantityNo = quantityNo;
        this.cessTaxPercentage = cessTaxPercentage;
        this.gstTaxPercentage = gstTaxPercentage;
        this.cgstTaxPercentage = cgstTaxPercentage;
        this.igstTaxPercentage = igstTaxPercentage;
    }

    /**
     * The accessors below return fields directly. Numeric getters can return null, so an
     * expression like getSellingPrice() * getQty() throws NullPointerException when either value
     * was never set.
     */
    public String getBarcode() {
        return barcode;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Double getCessTaxPercentage() {
        return cessTaxPercentage;
    }

    public Double getCgstTaxPercentage() {
        return cgstTaxPercentage;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public Double getCostingValue() {
        return costingValue;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getDiscountPercentage() {
        return discountPercentage;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public String getExternalQrCode() {
        return externalQrCode;
    }

    public String getFcmId() {
        return fcmId;
    }

    public Double getGstTaxPercentage() {
        return gstTaxPercentage;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public Double getIgstTaxPercentage() {
        return igstTaxPercentage;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public Long getItemID() {
        return itemID;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }


    public String getPackingTypeName() {
        return packingTypeName;
    }

    public Long getPackingtypeId() {
        return packingtypeId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Double getQty() {
        return qty;
    }

    public Integer getQuantityNo() {
        return quantityNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public Double getStock() {
        return stock;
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

    public String getTextColor() {
        return textColor;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public Double getWholesalePrice() {
        return wholesalePrice;
    }

    /**
     * Setters accept null and apply no checks. A null number set here is later parcelled as a 0
     * presence byte and read back as null.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCessTaxPercentage(Double cessTaxPercentage) {
        this.cessTaxPercentage = cessTaxPercentage;
    }

    public void setCgstTaxPercentage(Double cgstTaxPercentage) {
        this.cgstTaxPercentage = cgstTaxPercentage;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setCostingValue(Double costingValue) {
        this.costingValue = costingValue;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setExternalQrCode(String externalQrCode) {
        this.externalQrCode = externalQrCode;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setGstTaxPercentage(Double gstTaxPercentage) {
        this.gstTaxPercentage = gstTaxPercentage;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public void setIgstTaxPercentage(Double igstTaxPercentage) {
        this.igstTaxPercentage = igstTaxPercentage;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemID(Long itemID) {
        this.itemID = itemID;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPackingTypeName(String packingTypeName) {
        this.packingTypeName = packingTypeName;
    }

    public void setPackingtypeId(Long packingtypeId) {
        this.packingtypeId = packingtypeId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public void setQuantityNo(Integer quantityNo) {
        this.quantityNo = quantityNo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public void setStock(Double stock) {
        this.stock = stock;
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

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setWholesalePrice(Double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }


    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * value can flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in the one order the Parcel constructor reads them, and ignores flags. For
     * example, a Product whose only set fields are itemID 5 and sellingPrice 20.0 is written as
     * byte 1, long 5, six null strings, byte 0 for packingtypeId, byte 0 for unitPrice, byte 1 and
     * double 20.0, then a 0 byte or null string for each remaining field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 byte stands alone for null so the reader knows not to consume a long; a 1 byte is
        // followed by the value.
        if (itemID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(itemID);
        }
        // Strings are written directly because writeString records null itself, and readString
        // later returns it as null.
        dest.writeString(fcmId);
        dest.writeString(companyFcmId);
        dest.writeString(departmentFcmId);
        dest.writeString(shopFcmId);
        dest.writeString(itemCode);
        dest.writeString(itemDescription);
        if (packingtypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(packingtypeId);
        }
        if (unitPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(unitPrice);
        }

        if (sellingPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sellingPrice);
        }
        if (wholesalePrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(wholesalePrice);
        }
        if (discountPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discountPrice);
        }
        if (taxPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxPercentage);
        }
        dest.writeString(remarks);
        dest.writeString(hsnCode);
        dest.writeString(barcode);
        if (qty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(qty);
        }

        // sync is written with writeInt, the same width the constructor reads back with readInt.
        if (sync == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sync);
        }
        dest.writeString(syncDate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeString(packingTypeName);
        if (stock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(stock);
        }
        if (categoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(categoryId);
        }
        dest.writeString(categoryName);
        dest.writeString(imagePath);
        dest.writeString(qrCode);
        dest.writeString(externalQrCode);
        if (discountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discountAmount);
        }
        if (discountPercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discountPercentage);
        }
        dest.writeString(textColor);
        if (costingValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(costingValue);
        }
        // These last five fields close the stream, in the same order the constructor reads them at
        // its end.
        if (quantityNo == null) {
            dest.writeByte((byte) 0);
        }else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantityNo);
        }
        if (cessTaxPercentage == null) {
            dest.writeByte((byte) 0);
        }else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cessTaxPercentage);
        }
        if (gstTaxPercentage == null) {
            dest.writeByte((byte) 0);
        }else {
            dest.writeByte((byte) 1);
            dest.writeDouble(gstTaxPercentage);
        }
        if (cgstTaxPercentage == null) {
            dest.writeByte((byte) 0);
        }else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cgstTaxPercentage);
        }
        if (igstTaxPercentage == null) {
            dest.writeByte((byte) 0);
        }else {
            dest.writeByte((byte) 1);
            dest.writeDouble(igstTaxPercentage);
        }
    }
}
