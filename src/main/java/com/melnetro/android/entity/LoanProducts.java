/*
 * Holds one loan product's id, name, description, link, icon, apply value, rate and limit, all as
 * Strings, each with a plain getter and setter.
 */
package com.melnetro.android.entity;

public class LoanProducts {


    private String loanProductId;
    private String loanProductName;
    private String loanProductDesc;
    /**
     * Link and icon are stored as raw strings with no URL parsing or validation, so a malformed
     * value shows up only where it is used.
     */
    private String loanProductLink;
    private String loanProductIcon;
    private String loanProductApply;
    /**
     * Rate and limit are text, not numbers, so sorting or comparing products by them needs parsing
     * by the caller, and plain string order differs from numeric order.
     */
    private String loanProductRate;
    private String loanProductLimit;

    public String getLoanProductApply() {
        return loanProductApply;
    }

    /**
     * Like every setter here, it accepts null and empty strings unchanged, and the matching getter
     * returns exactly what was last set.
     */
    public void setLoanProductApply(String loanProductApply) {
        this.loanProductApply = loanProductApply;
    }

    public String getLoanProductLimit() {
        return loanProductLimit;
    }

    public void setLoanProductLimit(String loanProductLimit) {
        this.loanProductLimit = loanProductLimit;
    }

    public String getLoanProductRate() {
        return loanProductRate;
    }

    public void setLoanProductRate(String loanProductRate) {
        this.loanProductRate = loanProductRate;
    }



    public String getLoanProductId () {
        return loanProductId;
    }
    public void setLoanProductId (String loanProductId) {
        this.loanProductId = loanProductId;
    }

    public String getLoanProductLink () {
        return loanProductLink;
    }
    public void setLoanProductLink (String loanProductLink) {
        this.loanProductLink = loanProductLink;
    }

    public String getLoanProductName () {
        return loanProductName;
    }
    public void setLoanProductName (String loanProductName) {
        this.loanProductName = loanProductName;
    }

    public String getLoanProductDesc () {
        return loanProductDesc;
    }
    public void setLoanProductDesc (String loanProductDesc) {
        this.loanProductDesc = loanProductDesc;
    }

    public String getLoanProductIcon () {
        return loanProductIcon;
    }
    public void setLoanProductIcon (String loanProductIcon) {
        this.loanProductIcon = loanProductIcon;
    }
}
