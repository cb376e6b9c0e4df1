/*
 * Holds one history record as ten String fields, covering social security, identity, user, city,
 * login IP, timestamps and a password, with a plain getter and setter for each.
 */
package com.melnetro.android.entity;

/**
 * Bean类，表示每条历史记录的数据封装在以下属性中。
 */
public class Historylist {

    private String socialSecurity;
    private String idNumber;
    /**
     * Creation and update times are kept as strings with no parsing or format check, so any
     * ordering or comparison must be done by the caller after converting them.
     */
    private String createTimestamp;
    private String username;
    private String updateTimestamp;
    private String loginIp;
    /**
     * This userId is an instance field, unlike the static userId in AccountInfo, so each record
     * keeps its own value.
     */
    private String userId;
    private String cityCode;
    /**
     * Holds the same kind of account id as SociallnsuranceInfoes, which lets a history entry be
     * matched to insurance rows by string equality.
     */
    private String socialInsuranceAccountId;
    private String password;

    public String getSocialSecurity(){
        return socialSecurity;
    }
    public void setSocialSecurity(String socialSecurity){
        this.socialSecurity = socialSecurity;
    }
    public String getIdNumber(){
        return idNumber;
    }
    public void setIdNumber(String idNumber){
        this.idNumber = idNumber;
    }

    public String getCreateTimestamp(){
        return createTimestamp;
    }
    public void setCreateTimestamp(String createTimestamp){
        this.createTimestamp = createTimestamp;
    }

    public String getUsername(){
        return username;
    }
    public void setUsername(String username){
        this.username = username;
    }

    public String getUpdateTimestamp(){
        return updateTimestamp;
    }
    public void setUpdateTimestamp(String updateTimestamp){
        this.updateTimestamp = updateTimestamp;
    }

    public String getLoginIp(){
        return loginIp;
    }
    public void setLoginIp(String loginIp){
        this.loginIp = loginIp;
    }

    public String getUserId(){
        return userId;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getCityCode(){
        return cityCode;
    }
    public void setCityCode(String cityCode){
        this.cityCode = cityCode;
    }

    public String getSocialInsuranceAccountId(){
        return socialInsuranceAccountId;
    }
    public void setSocialInsuranceAccountId(String socialInsuranceAccountId){
        this.socialInsuranceAccountId = socialInsuranceAccountId;
    }

    public String getPassword(){
        return password;
    }
    /**
     * Stores whatever string is given, including null, and getPassword returns that same reference
     * unchanged.
     */
    public void setPassword(String password){
        this.password = password;
    }
}
