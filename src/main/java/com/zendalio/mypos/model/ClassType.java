/*
 * Stores a class type record with its own numeric id, a name and four string identifiers, saved by
 * Sugar ORM through SugarRecord. It has only fields with getters and setters and, unlike Category,
 * no Parcel support.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class ClassType extends SugarRecord {
    /**
     * classTypeId is separate from the row id that SugarRecord manages for the table.
     */
    private Long classTypeId;
    private String fcmId;
    private String companyFcmId, departmentFcmId, shopFcmId;
    private String classTypeName;

    /**
     * Sugar ORM needs this empty constructor to create objects when reading rows.
     */
    public ClassType() {}

    /**
     * Four adjacent String parameters accept swapped values without compile errors, so the order
     * must match.
     */
    public ClassType(Long classTypeId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String classTypeName) {
        this.classTypeId = classTypeId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.classTypeName = classTypeName;
    }

    public Long getClassTypeId() {
        return classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setClassTypeId(Long classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }
}
