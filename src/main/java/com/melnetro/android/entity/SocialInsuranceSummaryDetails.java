/*
 * Holds one summary row with the period, state and personal total as Strings. It is Serializable,
 * so it can be passed or stored in serialized form, and NewSocialInfo keeps lists of it.
 */
package com.melnetro.android.entity;

import java.io.Serializable;

public class SocialInsuranceSummaryDetails implements  Serializable{
    private String tollTime; // "tollTime": "201608",
    private String tollState; // "tollState": "正常",
    private String individualTotal;
    /**
     * Fields start as null until their setters are called, so readers must handle null.
     */
    public SocialInsuranceSummaryDetails(
    ) {

    }


    public String getTollState() {
        return tollState;
    }

    public void setTollState(String tollState) {
        this.tollState = tollState;
    }

    public String getIndividualTotal() {
        return individualTotal;
    }

    public void setIndividualTotal(String individualTotal) {
        this.individualTotal = individualTotal;
    }

    public String getTollTime() {
        return tollTime;
    }

    public void setTollTime(String tollTime) {
        this.tollTime = tollTime;
    }
}
