package com.selvimex.androidutils.hotspot;

/**
 * Told which hot spot of an image was tapped.
 */
public interface HotSpotClickListener {

	void onHotSpotClicked(HotSpot hotSpot);
}
