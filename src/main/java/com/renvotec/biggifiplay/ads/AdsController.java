/*
 * Declares one callback that shows or hides ads according to a flag.
 */
package com.renvotec.biggifiplay.ads;

public interface AdsController {
	void showAds(boolean show);
}
