/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt here): no network, no ads.
 */
package com.facebook.ads;

public interface Ad {
}
