/*
 * Stand-in for the legacy AdMob SDK's AdSize (the ad service isn't here): a banner's size in dp.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
