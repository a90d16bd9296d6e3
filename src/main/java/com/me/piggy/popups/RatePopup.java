/*
 * Sets up a yes/no popup with rate-specific background and button images, placing the rate and
 * later buttons by offsets from Consts.
 */
package com.me.piggy.popups;

import com.me.piggy.Consts;

public class RatePopup extends YesNoPopup{
	protected static YesNoPopupButtonPositions RATEBTNPOS = new YesNoPopupButtonPositions(
		Consts.PP_YES_NO_RATE_LEFT_OFF,
		Consts.PP_YES_NO_RATE_BOTTOM_OFF,
		Consts.PP_YES_NO_LATER_LEFT_OFF,
		Consts.PP_YES_NO_LATER_BOTTOM_OFF
	);

	public RatePopup(Listener listener) {
		super("rate/bg", "rate/rate-btn", "rate/later-btn", RATEBTNPOS, listener);
	}


}
