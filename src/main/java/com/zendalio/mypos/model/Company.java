/*
 * Holds a company's identity, contact, tax-state and bank details as strings, plus a numeric
 * companyId and an fcmId, and saves them through Sugar ORM. Every field has a matching getter and
 * setter with no checks or formatting, so values are stored exactly as given, including null and
 * empty strings.
 */
package com.zendalio.mypos.model;

import com.orm.SugarRecord;

public class Company extends SugarRecord {
    /**
     * companyId is a field of its own, separate from the row id that SugarRecord keeps.
     */
    private Long companyId;
    private String fcmId;
    /**
     * All contact and state values, including phone and stateCode, are strings, so leading zeros
     * and formatting survive storage.
     */
    private String name, gstin, address, phone, emailId, stateCode, stateName;
    /**
     * Bank details are strings too, so an account number keeps any leading zeros.
     */
    private String bankAccountName, bankName, bankAccountNumber, ifscCode, bankBranchName;

    /**
     * Sugar ORM creates instances through this empty constructor when it reads rows back.
     */
    public Company() {}

    /**
     * Thirteen of the fourteen parameters are Strings, so the compiler cannot catch two swapped
     * arguments; callers must follow this exact order.
     */
    public Company(Long companyId, String fcmId, String name, String gstin, String address, String phone, String emailId, String stateCode, String stateName, String bankAccountName, String bankName, String bankAccountNumber, String ifscCode, String bankBranchName) {
        this.companyId = companyId;
        this.fcmId = fcmId;
        this.name = name;
        this.gstin = gstin;
        this.address = address;
        this.phone = phone;
        this.emailId = emailId;
        this.stateCode = stateCode;
        this.stateName = stateName;
        this.bankAccountName = bankAccountName;
        this.bankName = bankName;
        this.bankAccountNumber = bankAccountNumber;
        this.ifscCode = ifscCode;
        this.bankBranchName = bankBranchName;
    }

    public String getAddress() {
        return address;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFcmId() {
        return fcmId;
    }

    public String getGstin() {
        return gstin;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Setters change only the object in memory; the stored row changes once save, inherited from
     * SugarRecord, is called.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
