/*
 * Wraps the company object under JSON key companyinfo; it is null when absent.
 */
package com.evvovio.gnwca.bean;

public class CompanyResult {
	private CompanyInfo companyinfo;

	public CompanyInfo getCompanyinfo() { return companyinfo; }
}
