/*
 * Wraps the product list of a homelist reply; the reply's result field has no member here and is
 * not kept.
 */
package com.melnetro.android.entity;

import java.util.List;

/**
 * 首页贷款产品列表（homelist 的整个回复）：loanProducts 与 result 同在顶层。
 */
public class Home {
	private List<LoanProducts> loanProducts;

	public List<LoanProducts> getLoanProducts() {
		return loanProducts;
	}

	public void setLoanProducts(List<LoanProducts> loanProducts) {
		this.loanProducts = loanProducts;
	}
}
