/*
 * Persists three bill-number strings, for POS, estimate and invoice bills, under four string
 * identifiers, through Sugar ORM's SugarRecord base. It has only getters and setters, so nothing
 * in this class produces or advances those numbers.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class HeaderLastBillNo extends SugarRecord {

    private Long headerId;
    private String fcmId;
    private String companyFcmId;
    private String departmentFcmId;
    private String shopFcmId;
    /**
     * Bill numbers are strings, so they keep any prefix or leading zeros but compare as text: "10"
     * sorts before "9".
     */
    private String posBillNo;
    private String estimateBillNo;
    private String invoiceBillNo;


    public HeaderLastBillNo() {
    }

    /**
     * All eight arguments are positional, and the last seven are Strings in a row. Swapping two of
     * them, such as posBillNo and estimateBillNo, still compiles and stores each value in the
     * wrong field.
     */
    public HeaderLastBillNo(Long headerId, String fcmId, String companyFcmId, String departmentFcmId, String shopFcmId, String posBillNo, String estimateBillNo, String invoiceBillNo) {
        this.headerId = headerId;
        this.fcmId = fcmId;
        this.companyFcmId = companyFcmId;
        this.departmentFcmId = departmentFcmId;
        this.shopFcmId = shopFcmId;
        this.posBillNo = posBillNo;
        this.estimateBillNo = estimateBillNo;
        this.invoiceBillNo = invoiceBillNo;
    }

    public String getCompanyFcmId() {
        return companyFcmId;
    }

    public String getDepartmentFcmId() {
        return departmentFcmId;
    }

    public String getEstimateBillNo() {
        return estimateBillNo;
    }

    public String getFcmId() {
        return fcmId;
    }

    public Long getHeaderId() {
        return headerId;
    }

    public String getInvoiceBillNo() {
        return invoiceBillNo;
    }

    public String getPosBillNo() {
        return posBillNo;
    }

    public String getShopFcmId() {
        return shopFcmId;
    }

    public void setCompanyFcmId(String companyFcmId) {
        this.companyFcmId = companyFcmId;
    }

    public void setDepartmentFcmId(String departmentFcmId) {
        this.departmentFcmId = departmentFcmId;
    }

    public void setEstimateBillNo(String estimateBillNo) {
        this.estimateBillNo = estimateBillNo;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setHeaderId(Long headerId) {
        this.headerId = headerId;
    }

    public void setInvoiceBillNo(String invoiceBillNo) {
        this.invoiceBillNo = invoiceBillNo;
    }

    public void setPosBillNo(String posBillNo) {
        this.posBillNo = posBillNo;
    }

    public void setShopFcmId(String shopFcmId) {
        this.shopFcmId = shopFcmId;
    }
}
