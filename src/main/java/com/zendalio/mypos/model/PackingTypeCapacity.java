/*
 * Stores, as a Sugar ORM record, a quantity tied to a packingTypeId and a unitId, along with the
 * shared fcmId strings. The class carries no logic and does not look up the packing type or unit
 * it refers to. Values are set through the constructor or the setters and saved via SugarRecord.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class PackingTypeCapacity extends SugarRecord {
    private Long packingTypeCapacityId;
    /**
     * packingTypeId and unitId are plain Long values with no foreign key or existence check here,
     * so a row can refer to an id that has no matching record.
     */
    private Long packingTypeId;
    private Long unitId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * quantity is an Integer and may be null; nothing here restricts it to positive values.
     */
    private Integer quantity;

    /**
     * Sugar ORM uses this constructor to instantiate rows read from the database.
     */
    public PackingTypeCapacity() {
    }

    public PackingTypeCapacity(Long packingTypeCapacityId, Long packingTypeId, Long unitId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, Integer quantity) {
        this.packingTypeCapacityId = packingTypeCapacityId;
        this.packingTypeId = packingTypeId;
        this.unitId = unitId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.quantity = quantity;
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

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public Long getPackingTypeCapacityId() {
        return packingTypeCapacityId;
    }

    public void setPackingTypeCapacityId(Long packingTypeCapacityId) {
        this.packingTypeCapacityId = packingTypeCapacityId;
    }

    public Long getPackingTypeId() {
        return packingTypeId;
    }

    public void setPackingTypeId(Long packingTypeId) {
        this.packingTypeId = packingTypeId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
