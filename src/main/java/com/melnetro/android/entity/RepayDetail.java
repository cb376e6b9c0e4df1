/*
 * Plain text holder for one instalment; every value keeps the server's text, so the numbers and
 * the date must be parsed before use.
 */
package com.melnetro.android.entity;

/**
 * 还款明细的一期（repaydetail 的 message.list 元素）：seq 期数，paymentDate 毫秒时间戳文字，
 * stuta "1" 已还、其他未还，paymentTotal 待还金额，money1 本金，money2 管理费，money3 滞纳金。
 */
public class RepayDetail {
	private String seq;
	private String paymentDate;
	/**
	 * Only the exact text "1" means paid, so null or "01" counts as unpaid.
	 */
	private String stuta;
	private String paymentTotal;
	/**
	 * money1 to money3 are separate parts; nothing here checks that they add up to paymentTotal.
	 */
	private String money1;
	private String money2;
	private String money3;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getStuta() {
		return stuta;
	}

	public void setStuta(String stuta) {
		this.stuta = stuta;
	}

	public String getPaymentTotal() {
		return paymentTotal;
	}

	public void setPaymentTotal(String paymentTotal) {
		this.paymentTotal = paymentTotal;
	}

	public String getMoney1() {
		return money1;
	}

	public void setMoney1(String money1) {
		this.money1 = money1;
	}

	public String getMoney2() {
		return money2;
	}

	public void setMoney2(String money2) {
		this.money2 = money2;
	}

	public String getMoney3() {
		return money3;
	}

	public void setMoney3(String money3) {
		this.money3 = money3;
	}
}
