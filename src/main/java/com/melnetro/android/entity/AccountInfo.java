/*
 * Holds one account's profile strings (avatar, user id, real name, phone number, ID number, debit
 * card and reserved phone number) in static fields, reached through instance getters and setters.
 */
package com.melnetro.android.entity;

public class AccountInfo {
    /**
     * Every field is static, so all AccountInfo objects share one set of values. A setter called
     * on any instance is seen by the getters of every other instance, and the values stay until
     * overwritten while the class is loaded.
     */
    public static String avatar;
    public static String userId;
    public static String realName;
    public static String phoneNum;
    public static String idNum;
    public static String debitCard;
    public static String reservedPhoneNum;


    public String getAvatar () {
        return avatar;
    }
    /**
     * Although written with this., the assignment goes to the shared static field, not to state
     * held by this object.
     */
    public void setAvatar (String avatar) {
        this.avatar = avatar;
    }

    public String getUserId () {
        return userId;
    }
    public void setUserId (String userId) {
        this.userId = userId;
    }

    public String getRealName () {
        return realName;
    }
    public void setRealName (String realName) {
        this.realName = realName;
    }

    public String getPhoneNum () {
        return phoneNum;
    }
    public void setPhoneNum (String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIdNum () {
        return idNum;
    }
    public void setIdNum (String idNum) {
        this.idNum = idNum;
    }

    public String getDebitCard () {
        return debitCard;
    }
    public void setDebitCard (String debitCard) {
        this.debitCard = debitCard;
    }

    public String getReservedPhoneNum () {
        return reservedPhoneNum;
    }
    public void setReservedPhoneNum (String reservedPhoneNum) {
        this.reservedPhoneNum = reservedPhoneNum;
    }
}
