/*
 * Key strings shared by code that reads the book and publisher maps.
 */
package com.in.ebooks.programmers;

public class MapKeys {
	
	public final static String BOOK_IMG_URL = "book_img_url";

	public final static String DOWNLOAD_LINK = "download_link";
	
	public final static String NAME = "name";

}
