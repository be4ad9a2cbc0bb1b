/*
 * Holds one item line of a bill, linked by billId and billNo, with quantity, prices, tax figures
 * and sync and audit strings, stored through Sugar ORM. Unlike the customer records it does not
 * implement Parcelable itself, and it has no toString override. Every field is boxed and starts
 * null until set, and nothing here computes or checks one value against another. For example,
 * taxAmount is not derived from quantity, unitPrice and taxPercentage.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class DeliveryOrderDetail extends SugarRecord {

    /**
     * billId and billNo are set separately, so nothing here forces them to point at the same bill.
     */
    private Long billId;
    private String billNo;
    private Long itemId;
    private Long packingTypeId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String itemDiscription;
    private String hsnCode;
    /**
     * A Double, so fractional quantities such as 1.5 can be stored.
     */
    private Double quantity;
    private Double unitPrice;
    private Double unitPriceDisc;
    /**
     * Stored beside taxAmount. A caller that changes one must update the other itself, because no
     * setter recomputes anything.
     */
    private Double taxPercentage;
    private Double taxAmount;
    private Double taxAmountDisc;
    private String barcode;
    /**
     * Null until set. An Integer rather than a primitive, so unset is distinct from 0.
     */
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;
    /**
     * An Integer with no range check, so any int or null can be stored.
     */
    private Integer compositTax;

    /**
     * Sugar ORM builds instances through this constructor when reading rows.
     */
    public DeliveryOrderDetail() {
    }

    /**
     * Six Doubles run in a row here, from quantity through taxAmountDisc. Swapping any two
     * compiles cleanly and silently stores the wrong figures.
     */
    public DeliveryOrderDetail(Long billId, String billNo, Long itemId, Long packingTypeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String itemDiscription, String hsnCode, Double quantity, Double unitPrice, Double unitPriceDisc, Double taxPercentage, Double taxAmount, Double taxAmountDisc, String barcode, Integer sync, String syncDate, String createdDate, String modifiedDate, Integer compositTax) {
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

    /**
     * Returns the boxed value. Unboxing it to a double throws a NullPointerException if quantity
     * was never set.
     */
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

    /**
     * Stored exactly as given, with no rounding and no link to taxPercentage or quantity.
     */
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
}
