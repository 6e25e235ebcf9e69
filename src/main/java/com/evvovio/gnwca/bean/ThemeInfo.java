/*
 * Theme settings from the theme answer, filled by Gson from keys of the same names, with null for
 * any key the server leaves out. The same field names become the theme table's columns in
 * AppInfoDBHelper, where each string is stored as is. Colour fields hold strings for
 * Color.parseColor, such as #112233, and an unparsable value throws where it is parsed.
 */
package com.evvovio.gnwca.bean;

public class ThemeInfo {
	/**
	 * Icon and background addresses are kept exactly as the server sends them.
	 */
	private String homeiconurl;
	private String appiconurl;
	private String phoneiconurl;
	private String mapiconurl;
	private String moreiconurl;
	private String bgimageurl;
	/**
	 * HostActivity colours the company name with these two values and keeps its defaults, dark
	 * grey and white, when one is null or empty.
	 */
	private String titlebgcolor;
	private String titlefontcolor;
	private String unselmenucolor;
	private String selmenucolor;
	private String fontcolor;
	private String textbgcolor;
	private String tablebgcolor;

	public String getHomeiconurl() { return homeiconurl; }
	public void setHomeiconurl(String homeiconurl) { this.homeiconurl = homeiconurl; }
	public String getAppiconurl() { return appiconurl; }
	public void setAppiconurl(String appiconurl) { this.appiconurl = appiconurl; }
	public String getPhoneiconurl() { return phoneiconurl; }
	public void setPhoneiconurl(String phoneiconurl) { this.phoneiconurl = phoneiconurl; }
	public String getMapiconurl() { return mapiconurl; }
	public void setMapiconurl(String mapiconurl) { this.mapiconurl = mapiconurl; }
	public String getMoreiconurl() { return moreiconurl; }
	public void setMoreiconurl(String moreiconurl) { this.moreiconurl = moreiconurl; }
	public String getBgimageurl() { return bgimageurl; }
	public void setBgimageurl(String bgimageurl) { this.bgimageurl = bgimageurl; }
	public String getTitlebgcolor() { return titlebgcolor; }
	public void setTitlebgcolor(String titlebgcolor) { this.titlebgcolor = titlebgcolor; }
	public String getTitlefontcolor() { return titlefontcolor; }
	public void setTitlefontcolor(String titlefontcolor) { this.titlefontcolor = titlefontcolor; }
	public String getUnselmenucolor() { return unselmenucolor; }
	public void setUnselmenucolor(String unselmenucolor) { this.unselmenucolor = unselmenucolor; }
	public String getSelmenucolor() { return selmenucolor; }
	public void setSelmenucolor(String selmenucolor) { this.selmenucolor = selmenucolor; }
	public String getFontcolor() { return fontcolor; }
	public void setFontcolor(String fontcolor) { this.fontcolor = fontcolor; }
	public String getTextbgcolor() { return textbgcolor; }
	public void setTextbgcolor(String textbgcolor) { this.textbgcolor = textbgcolor; }
	public String getTablebgcolor() { return tablebgcolor; }
	public void setTablebgcolor(String tablebgcolor) { this.tablebgcolor = tablebgcolor; }
}
