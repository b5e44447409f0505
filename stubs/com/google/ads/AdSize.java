// Stand-in for the AdMob SDK (com.google.ads): the banner size.
package com.google.ads;

/**
 * Only BANNER here; the SDK offers more sizes.
 */
public enum AdSize { BANNER }
