/*
 * Holds one investment listing, mostly as strings: the repayment method, loan progress, status,
 * amount already invested, term, term unit and annual rate. Only amount is a long and order an
 * int, so any arithmetic on the other values needs callers to parse them first. Each field has a
 * plain getter and setter with no validation.
 */
package com.melnetro.android.entity;

public class Invest {
	private String id;
	private String title;
	private String repay_name;		//还款方式
	private  String time;
	private String loan_schedule;	//借款进度
	private String status;
	
	/**
	 * The only numeric money field here. has_invested_amount is a String, so comparing it with
	 * amount means parsing it first, and a non-numeric value fails at that point rather than here.
	 */
	private long amount;			//投资金额
	private String has_invested_amount;	//已投金额
	private String period_unit;   //借款期限单位
	private String repayment_type_id;
	/**
	 * Holds the term as text; per the comment on period_unit, that field carries the unit the
	 * number is read in.
	 */
	private String period;
    public String getId() {
		return id;
	}





	/**
	 * The annual rate is a String here, whereas DebtRight stores its rate as a float.
	 */
	private String apr;				//年利率


    public long getAmount() {
		return amount;
	}





	public void setAmount(long amount) {
		this.amount = amount;
	}





	public String getApr() {
		return apr;
	}





	public void setApr(String apr) {
		this.apr = apr;
	}





	/**
	 * Defaults to 0 until setOrder is called, matching the same field in DebtRight.
	 */
	private int order = 0;

	public int getOrder() {
		return order;
	}



	public void setOrder(int order) {
		this.order = order;
	}



	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRepay_name() {
		return repay_name;
	}
	public void setRepay_name(String repay_name) {
		this.repay_name = repay_name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLoan_schedule() {
		return loan_schedule;
	}
	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHas_invested_amount() {
		return has_invested_amount;
	}
	public void setHas_invested_amount(String has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}
	public String getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}
	public String getRepayment_type_id() {
		return repayment_type_id;
	}
	public void setRepayment_type_id(String repayment_type_id) {
		this.repayment_type_id = repayment_type_id;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	
}
