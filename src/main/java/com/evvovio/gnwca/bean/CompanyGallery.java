/*
 * Holds one gallery image path, filled by Gson from the JSON key imageurl.
 */
package com.evvovio.gnwca.bean;

public class CompanyGallery {
	private String imageurl;

	public String getImageurl() { return imageurl; }
}
