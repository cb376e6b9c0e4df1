/*
 * Plain text holder for one repayment entry, set and read through its accessors.
 */
package com.melnetro.android.entity;

/**
 * 还款记录（repaylist 的 message.list 元素）：paymentDay 每月还款日（1-31，可带前导 0）。
 */
public class Repay {
	private String loanRecordId;
	private String productName;
	/**
	 * Leading zeros make text comparison unreliable: "05" and "5" differ as strings, while
	 * Integer.parseInt gives 5 for both.
	 */
	private String paymentDay;
	/**
	 * The total stays as received text; parse it before any arithmetic.
	 */
	private String paymentTotal;

	public String getLoanRecordId() {
		return loanRecordId;
	}

	public void setLoanRecordId(String loanRecordId) {
		this.loanRecordId = loanRecordId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPaymentDay() {
		return paymentDay;
	}

	public void setPaymentDay(String paymentDay) {
		this.paymentDay = paymentDay;
	}

	public String getPaymentTotal() {
		return paymentTotal;
	}

	public void setPaymentTotal(String paymentTotal) {
		this.paymentTotal = paymentTotal;
	}
}
