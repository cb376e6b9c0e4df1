/*
 * Carries one transferable debt listing as plain fields, which callers fill and read through
 * getters and setters. Durations and the issue moment are stored as longs, while the general, end
 * and repayment moments are android.text.format.Time objects. Amounts and the annual rate are
 * floats, and the quality flag is a boolean. No method checks ranges or relations between fields,
 * so a transfer price above max_price or a negative rest_time is stored as given.
 */
package com.melnetro.android.entity;

import android.text.format.Time;

public class DebtRight {

    private long id;
    private String title;
    private String transfer_reason;					//转让原因
    private boolean is_quality_debt;				//优质债权
    private long rest_time;							//剩余时间
    private float debt_amount;						//债权金额
    private float transfer_price;					//受让价格
    private float max_price;						//价格上限
    /**
     * Unlike rest_time and issue_time, which are longs, this and the other Time fields hold a
     * mutable Time object by reference, so changes made through that object later show up here.
     */
    private Time time;
    /**
     * Starts at 0 until setOrder is called, so unsorted instances all share the same order value.
     */
    private int order = 0;
    private float apr;								//年利率
    private long  issue_time;						//发布时间
    private Time end_time;							//结束时间
    private int join_times;                         //加入次数
    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }



    private Time repayment_time;							//还款时间





    public  long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransfer_reason() {
        return transfer_reason;
    }
    public void setTransfer_reason(String transfer_reason) {
        this.transfer_reason = transfer_reason;
    }
    public boolean isIs_quality_debt() {
        return is_quality_debt;
    }
    public void setIs_quality_debt(boolean is_quality_debt) {
        this.is_quality_debt = is_quality_debt;
    }


    public long getRest_time() {
        return rest_time;
    }
    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }
    public float getDebt_amount() {
        return debt_amount;
    }
    public void setDebt_amount(float debt_amount) {
        this.debt_amount = debt_amount;
    }
    public float getTransfer_price() {
        return transfer_price;
    }
    public void setTransfer_price(float transfer_price) {
        this.transfer_price = transfer_price;
    }
    public float getMax_price() {
        return max_price;
    }
    public void setMax_price(float max_price) {
        this.max_price = max_price;
    }

    /**
     * Joins title, transfer_price, transfer_reason and rest_time with single spaces and adds a
     * literal xx; a null title prints as null. For example, title "A", price 95.5f, reason "cash"
     * and rest 3600 give "A 95.5 cash 3600 xx".
     */
    public String toString(){
        return title+" "+transfer_price+" "+transfer_reason+" "+rest_time+" "+"xx";
    }
    public float getApr() {
        return apr;
    }
    public void setApr(float apr) {
        this.apr = apr;
    }
    /**
     * The stored long is returned unchanged.
     */
    public long getIssue_time() {
        return issue_time;
    }
    public void setIssue_time(long issue_time) {
        this.issue_time = issue_time;
    }

    public Time getEnd_time() {
        return end_time;
    }
    public void setEnd_time(Time end_time) {
        this.end_time = end_time;
    }
    public int getOrder() {
        return order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public Time getRepayment_time() {
        return repayment_time;
    }
    public void setRepayment_time(Time repayment_time) {
        this.repayment_time = repayment_time;
    }

    public int getJoin_times() {
        return join_times;
    }

    public void setJoin_times(int join_times) {
        this.join_times = join_times;
    }
}
