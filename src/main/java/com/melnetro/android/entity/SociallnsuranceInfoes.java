/*
 * Holds one insurance entry as a type, a value and an account id, all Strings. It is Serializable
 * and kept in lists by NewSocialInfo.
 */
package com.melnetro.android.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Adding or removing
 * a field changes it and breaks reading data serialized before the change.
 */
public class SociallnsuranceInfoes implements Serializable {
    private String socialInsuranceType;
    private String socialInsuranceValue;
    /**
     * Shares its meaning with the field of the same name in Historylist, which ties entries to
     * history records by plain string equality.
     */
    private String socialInsuranceAccountId;

    public String getSocialInsuranceType() {
        return socialInsuranceType;
    }

    public void setSocialInsuranceType(String socialInsuranceType) {
        this.socialInsuranceType = socialInsuranceType;
    }

    public String getSocialInsuranceValue() {
        return socialInsuranceValue;
    }

    public void setSocialInsuranceValue(String socialInsuranceValue) {
        this.socialInsuranceValue = socialInsuranceValue;
    }

    public String getSocialInsuranceAccountId() {
        return socialInsuranceAccountId;
    }

    public void setSocialInsuranceAccountId(String socialInsuranceAccountId) {
        this.socialInsuranceAccountId = socialInsuranceAccountId;
    }


}
