/*
 * Stores one department row through Sugar ORM, with numeric department and company ids beside fcm
 * id strings and a name. The class only holds values and has no Parcelable support.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class Department extends SugarRecord{
    private Long departmentId,companyId;
    private String fcmId,companyFcmId;
    private String name;

    /**
     * Sugar ORM needs this no-argument constructor to create instances when loading rows.
     */
    public Department() {
    }

    /**
     * Assigns each argument directly, with no validation; nulls are kept as given.
     */
    public Department(Long departmentId,
                      Long companyId,
                      String fcmId,
                      String companyFcmId,
                      String name) {
        this.departmentId = departmentId;
        this.companyId=companyId;
        this.fcmId=fcmId;
        this.companyFcmId=companyFcmId;
        this.name = name;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
