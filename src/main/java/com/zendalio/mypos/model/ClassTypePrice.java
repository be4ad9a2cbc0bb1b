/*
 * Records the selling price of one item under one class type, linking the two by their numeric
 * ids, and is saved through Sugar ORM. Nothing here checks that those ids refer to existing
 * ClassType or item records.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class ClassTypePrice extends SugarRecord {
    private Long classTypePriceId;
    /**
     * classTypeId and itemId are plain numbers, not object references, so the related rows are
     * looked up outside this class.
     */
    private Long classTypeId;
    private Long itemId;
    private String fcmId;
    private String companyFcmId, departmentFcmId, shopFcmId;
    /**
     * A boxed Double, so the price may be null, and unboxing it to a double without a check would
     * throw.
     */
    private Double sellingPrice;
    /**
     * The class type name is a separate stored copy, so renaming the ClassType does not change it
     * here.
     */
    private String classTypeName;

    /**
     * Sugar ORM needs this empty constructor to load rows.
     */
    public ClassTypePrice() {
    }

    /**
     * Nine parameters mix Long, String and Double; the three leading Longs and the four Strings
     * after fcmId are easy to swap unnoticed.
     */
    public ClassTypePrice(Long classTypePriceId, Long classTypeId, Long itemId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, Double sellingPrice, String classTypeName) {
        this.classTypePriceId = classTypePriceId;
        this.classTypeId = classTypeId;
        this.itemId = itemId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.sellingPrice = sellingPrice;
        this.classTypeName = classTypeName;
    }

    public Long getClassTypeId() {
        return classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public Long getClassTypePriceId() {
        return classTypePriceId;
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

    public Long getItemId() {
        return itemId;
    }

    public Double getSellingPrice() {
        return sellingPrice;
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

    public void setClassTypePriceId(Long classTypePriceId) {
        this.classTypePriceId = classTypePriceId;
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

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }
}
