/*
 * Stand-in for the legacy AdMob SDK's AdRequest (the ad service isn't here): a request carries
 * nothing.
 */
package com.google.ads;

public class AdRequest {
}
