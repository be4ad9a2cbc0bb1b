/*
 * Holds one stock verification detail row as a Sugar ORM record. It pairs an item's available and
 * verified quantities, for both plain and bad stock, with its cost price, location, shipment and
 * bill number. It has no behaviour beyond storing values: the all-fields constructor and the
 * setters write them, the getters read them back, and persistence comes from the ORM base class.
 * Unlike the recovery and header models, this class does not implement Parcelable.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

/**
 * SugarRecord turns each field below into a column. Every field is a boxed or String type, so a
 * missing value stays null rather than 0.
 */
public class StockVerificationDetail extends SugarRecord {

    private Long stockVeriDtId;
    private String stockBillNo;
    private Long locationId;
    private Long shipmentId;
    private Long itemId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * The four stock quantities are kept side by side, and no method here compares or totals them.
     * A verified count that differs from the available one is stored as is.
     */
    private Double availableStock;
    private Double verifiedStock;
    private Double availableBadStock;
    private Double verifiedBadStock;
    private Double costPrice;
    private Integer sync;
    private String syncDate;
    private String createdDate;
    private String modifiedDate;

    /**
     * Assigns each argument to its field unchanged. Argument order matters: several neighbouring
     * parameters share the type Double or String, so a swap would compile without any error.
     */
    public StockVerificationDetail(Long stockVeriDtId, String stockBillNo, Long locationId, Long shipmentId, Long itemId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, Double availableStock, Double verifiedStock, Double availableBadStock, Double verifiedBadStock, Double costPrice, Integer sync, String syncDate, String createdDate, String modifiedDate) {
        this.stockVeriDtId = stockVeriDtId;
        this.stockBillNo = stockBillNo;
        this.locationId = locationId;
        this.shipmentId = shipmentId;
        this.itemId = itemId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.availableStock = availableStock;
        this.verifiedStock = verifiedStock;
        this.availableBadStock = availableBadStock;
        this.verifiedBadStock = verifiedBadStock;
        this.costPrice = costPrice;
        this.sync = sync;
        this.syncDate = syncDate;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    /**
     * Sugar ORM needs this constructor to create instances when reading rows; all fields start
     * null.
     */
    public StockVerificationDetail() {
    }

     
    /**
     * May return null, and unboxing that into a primitive double throws NullPointerException, so
     * check before doing arithmetic.
     */
    public Double getAvailableBadStock() {
        return availableBadStock;
    }


     
    public Double getAvailableStock() {
        return availableStock;
    }


     
    public String getCompanyFcmId() {
        return companyFcmId;
    }


     
    public Double getCostPrice() {
        return costPrice;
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


     
    public Long getItemId() {
        return itemId;
    }


     
    public Long getLocationId() {
        return locationId;
    }


     
    public String getModifiedDate() {
        return modifiedDate;
    }


     
    public Long getShipmentId() {
        return shipmentId;
    }


     
    public String getShopFcmId() {
        return shopFcmId;
    }


     
    public String getStockBillNo() {
        return stockBillNo;
    }


     
    public Long getStockVeriDtId() {
        return stockVeriDtId;
    }


     
    public Integer getSync() {
        return sync;
    }


     
    public String getSyncDate() {
        return syncDate;
    }


     
    public Double getVerifiedBadStock() {
        return verifiedBadStock;
    }


     
    public Double getVerifiedStock() {
        return verifiedStock;
    }


     
    /**
     * Changes only the in-memory value; the stored row is updated when the record is saved.
     */
    public void setAvailableBadStock(Double availableBadStock) {
        this.availableBadStock = availableBadStock;
    }


     
    public void setAvailableStock(Double availableStock) {
        this.availableStock = availableStock;
    }


     
    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }


     
    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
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


     
    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }


     
    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }


     
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }


     
    public void setShipmentId(Long shipmentId) {
        this.shipmentId = shipmentId;
    }


     
    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }


     
    public void setStockBillNo(String stockBillNo) {
        this.stockBillNo = stockBillNo;
    }


     
    public void setStockVeriDtId(Long stockVeriDtId) {
        this.stockVeriDtId = stockVeriDtId;
    }


     
    public void setSync(Integer sync) {
        this.sync = sync;
    }


     
    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }


     
    public void setVerifiedBadStock(Double verifiedBadStock) {
        this.verifiedBadStock = verifiedBadStock;
    }


     
    /**
     * Like the other setters, this makes no check that the value is non-negative or matches
     * availableStock.
     */
    public void setVerifiedStock(Double verifiedStock) {
        this.verifiedStock = verifiedStock;
    }
}
