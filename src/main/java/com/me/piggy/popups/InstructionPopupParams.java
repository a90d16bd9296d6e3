/*
 * Carries the title, the image name (looked up under "instructions/") and the body text for
 * InstructionPopup; under the no-argument constructor all three stay null.
 */
package com.me.piggy.popups;

public class InstructionPopupParams {
	public String title,  imgName, text;

	public InstructionPopupParams(String title, String imgName, String text) {
		this.title = title;
		this.imgName = imgName;
		this.text = text;
	}

	public InstructionPopupParams() {
	}
		
}
