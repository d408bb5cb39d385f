/*
 * Stand-in for com.facebook.ads.Ad of Facebook Audience Network, which no registry serves: the
 * ad handed back to listeners.
 */
package com.facebook.ads;

public interface Ad {
}
