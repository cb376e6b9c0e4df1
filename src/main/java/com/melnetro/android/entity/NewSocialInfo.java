/*
 * Holds, in static fields shared across the app, insurance info rows, summary detail rows and a
 * timestamp string.
 */
package com.melnetro.android.entity;

import java.util.List;

public class NewSocialInfo {
  public static List<SociallnsuranceInfoes> listsocialinfo;
   public static  List<SocialInsuranceSummaryDetails> listsocialdetailinfo;
    public static   String timestamp;



}
