/*
 * Holds one loan application as plain text fields filled through its setters; each getter returns
 * exactly what was set, or null if nothing was.
 */
package com.melnetro.android.entity;

/**
 * 借款记录（borrowlist 列表元素 / borrowprocess 的 message）。
 * applyTime 为毫秒时间戳文字；approvalResult：1 审批中，2 拒绝，10 待签约，11 取消签约，20 待放款，21 已放款。
 */
public class Borrow {
	private String loanRecordId;
	private String name;
	/**
	 * Kept as text, so it must be parsed as a long before it can be used as a time.
	 */
	private String applyTime;
	/**
	 * The status is text, so compare it as a string, e.g. "10".equals(getApprovalResult()); a code
	 * outside the listed ones matches none of them.
	 */
	private String approvalResult;
	private String debitCard;
	/**
	 * Amounts stay as received text and must be parsed before any arithmetic.
	 */
	private String applyAmount;
	private String loanTimeLimit;
	private String loanAmount;
	private String reason;

	public String getLoanRecordId() {
		return loanRecordId;
	}

	public void setLoanRecordId(String loanRecordId) {
		this.loanRecordId = loanRecordId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getApprovalResult() {
		return approvalResult;
	}

	public void setApprovalResult(String approvalResult) {
		this.approvalResult = approvalResult;
	}

	public String getDebitCard() {
		return debitCard;
	}

	public void setDebitCard(String debitCard) {
		this.debitCard = debitCard;
	}

	public String getApplyAmount() {
		return applyAmount;
	}

	public void setApplyAmount(String applyAmount) {
		this.applyAmount = applyAmount;
	}

	public String getLoanTimeLimit() {
		return loanTimeLimit;
	}

	public void setLoanTimeLimit(String loanTimeLimit) {
		this.loanTimeLimit = loanTimeLimit;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
