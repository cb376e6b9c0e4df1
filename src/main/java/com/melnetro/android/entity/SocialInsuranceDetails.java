/*
 * Holds one insurance contribution row as ten Strings: total, insurance type, company id, period,
 * state, base, employer and personal amounts, an included-personal value and remarks. Each field
 * has a plain getter and setter, with no conversion or checks.
 */
package com.melnetro.android.entity;

public class SocialInsuranceDetails {
    /**
     * Every amount, including the total and the employer and personal shares, is text. Adding
     * unitToll and individualToll, or checking them against tollTotal, needs parsing first.
     */
    private String tollTotal; // "tollTotal":"1",
    private String insuranceType; // "insuranceType":"医疗",
    private String companyId; // "companyId":"16",
    /**
     * Per the sample "201509", the period is held as year followed by month in one string. Because
     * both parts have fixed width, plain string order matches time order, so "201509" sorts before
     * "201510".
     */
    private String tollTime; // "tollTime":"201509",
    private String tollState; // "tollState":"正常",
    /**
     * tollBase, includedIndividual and remarks have no sample value, and nothing here limits what
     * they may hold.
     */
    private String tollBase;
    private String unitToll; // 单位金额
    private String individualToll; //个人金额
    private String includedIndividual;
    private String remarks;

    public String getTollTotal() {
        return tollTotal;
    }

    public void setTollTotal(String tollTotal) {
        this.tollTotal = tollTotal;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTollTime() {
        return tollTime;
    }

    public void setTollTime(String tollTime) {
        this.tollTime = tollTime;
    }

    public String getTollState() {
        return tollState;
    }

    public void setTollState(String tollState) {
        this.tollState = tollState;
    }

    public String getTollBase() {
        return tollBase;
    }

    public void setTollBase(String tollBase) {
        this.tollBase = tollBase;
    }

    public String getUnitToll() {
        return unitToll;
    }

    public void setUnitToll(String unitToll) {
        this.unitToll = unitToll;
    }

    public String getIndividualToll() {
        return individualToll;
    }

    public void setIndividualToll(String individualToll) {
        this.individualToll = individualToll;
    }

    public String getIncludedIndividual() {
        return includedIndividual;
    }

    public void setIncludedIndividual(String includedIndividual) {
        this.includedIndividual = includedIndividual;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
