// Stand-in for the AdMob SDK (com.google.ads): an ad, as its listener callbacks name it.
package com.google.ads;

public interface Ad {
}
