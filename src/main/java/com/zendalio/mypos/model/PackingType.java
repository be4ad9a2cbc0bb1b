/*
 * Defines a packing type as a Sugar ORM record: a row with its own packingTypeId, a code and a
 * name, plus the four fcmId strings also found on the other models here. It is plain data with no
 * logic. Values are set through the full constructor or the setters and persisted through the
 * inherited SugarRecord methods.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class PackingType extends SugarRecord {

    /**
     * packingTypeId is a separate field from the id SugarRecord manages. PackingTypeCapacity
     * stores a packingTypeId of the same type, though nothing here enforces a link between them.
     */
    private Long packingTypeId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    private String packingTypeCode;
    private String packingTypeName;

    /**
     * Sugar ORM needs this empty constructor to create instances when loading rows.
     */
    public PackingType() {
    }

    /**
     * Arguments are assigned positionally without checks, so any of the five String parameters can
     * be swapped without a compile error.
     */
    public PackingType(Long packingTypeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String packingTypeCode, String packingTypeName) {
        this.packingTypeId = packingTypeId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.packingTypeCode = packingTypeCode;
        this.packingTypeName = packingTypeName;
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

    public String getPackingTypeCode() {
        return packingTypeCode;
    }

    public void setPackingTypeCode(String packingTypeCode) {
        this.packingTypeCode = packingTypeCode;
    }

    public Long getPackingTypeId() {
        return packingTypeId;
    }

    public void setPackingTypeId(Long packingTypeId) {
        this.packingTypeId = packingTypeId;
    }

    public String getPackingTypeName() {
        return packingTypeName;
    }

    public void setPackingTypeName(String packingTypeName) {
        this.packingTypeName = packingTypeName;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }
}
