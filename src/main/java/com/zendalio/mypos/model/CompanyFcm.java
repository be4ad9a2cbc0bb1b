/*
 * Groups a Company with a list of DepartmentFcm entries and an fcmId and name, kept in memory
 * only. The list grows one entry at a time through setDepartmentFcm or is replaced whole through
 * setDepartmentFcms.
 */
package com.zendalio.mypos.model;

import java.util.ArrayList;
import java.util.List;

// Not an entity
public class CompanyFcm {
    private String fcmId, name;
    private Company company;
    private List<DepartmentFcm> departmentFcms;

    /**
     * Starts with an empty list so setDepartmentFcm can append at once.
     */
    public CompanyFcm() {
        departmentFcms = new ArrayList<DepartmentFcm>();
    }

    public CompanyFcm(String fcmId, String name, Company company, List<DepartmentFcm> departmentFcms) {
        this.fcmId = fcmId;
        this.name = name;
        this.company = company;
        // Keeps the caller's list itself, so later appends also change that list.
        this.departmentFcms = departmentFcms;
        departmentFcms = new ArrayList<DepartmentFcm>();
    }

    public Company getCompany() {
        return company;
    }

    public List<DepartmentFcm> getDepartmentFcms() {
        return departmentFcms;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getName() {
        return name;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Appends rather than replaces, with no duplicate check; the current list must be non-null and
     * modifiable.
     */
    public void setDepartmentFcm(DepartmentFcm fcm) {
        departmentFcms.add(fcm);
    }

    public void setDepartmentFcms(List<DepartmentFcm> departmentFcms) {
        this.departmentFcms = departmentFcms;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
