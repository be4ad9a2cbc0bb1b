/*
 * Pairs a billType string with a prefix string as a Sugar ORM record, alongside its own prefixId
 * and the shared fcmId fields. It holds data only. This class does not look anything up by bill
 * type and does not keep that pairing unique.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class Prefix extends SugarRecord {
    private Long prefixId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * billType is free text; no set of allowed values is defined here.
     */
    private String billType;
    /**
     * The field shares its name with the class but is an ordinary String column.
     */
    private String prefix;

    /**
     * Sugar ORM instantiates loaded rows through this constructor, so it must stay.
     */
    public Prefix() {
    }

    public Prefix(Long prefixId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String billType, String prefix) {
        this.prefixId = prefixId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.billType = billType;
        this.prefix = prefix;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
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

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Long getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(Long prefixId) {
        this.prefixId = prefixId;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }
}
