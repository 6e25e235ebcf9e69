/*
 * Company details as Gson reads them from the getinfo answer. Each field is filled from the JSON
 * key of the same name and stays null or 0.0 when that key is missing. AppInfoDBHelper builds its
 * info table's columns from these declared field names and stores the primitive fields as text.
 * Renaming or adding a field therefore changes both the JSON accepted and the columns required in
 * an already created database.
 */
package com.evvovio.gnwca.bean;

import java.util.List;

public class CompanyInfo {
	private String companyname;
	private String shortname;
	private String code;
	private String keyword;
	private String description;
	private String address;
	private String telephone;
	private String mobile;
	private String csphone;
	private String faxphone;
	private String linkman;
	private String wapurl;
	/**
	 * Cached as text, so 120.5 is stored as the string 120.5.
	 */
	private double longtitude;
	private double latitude;
	/**
	 * A list is not a JSON primitive, so it is not written to the info table.
	 */
	private List<CompanyGallery> mainimages;

	public String getCompanyname() { return companyname; }
	public void setCompanyname(String companyname) { this.companyname = companyname; }
	public String getShortname() { return shortname; }
	public void setShortname(String shortname) { this.shortname = shortname; }
	public void setCode(String code) { this.code = code; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public void setDescription(String description) { this.description = description; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getCsphone() { return csphone; }
	public void setCsphone(String csphone) { this.csphone = csphone; }
	public String getFaxphone() { return faxphone; }
	public void setFaxphone(String faxphone) { this.faxphone = faxphone; }
	public String getLinkman() { return linkman; }
	public void setLinkman(String linkman) { this.linkman = linkman; }
	public String getWapurl() { return wapurl; }
	public void setWapurl(String wapurl) { this.wapurl = wapurl; }
	public double getLongtitude() { return longtitude; }
	public void setLongtitude(double longtitude) { this.longtitude = longtitude; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public List<CompanyGallery> getMainimages() { return mainimages; }
}
