/*
 * Carries the skin drawable name for InstructionPopup3's background; it is null under the empty
 * constructor.
 */
package com.me.piggy.popups;

public class InstructionPopup3Params {
	public String bg;

	public InstructionPopup3Params(String bg) {
		this.bg = bg;
	}

	public InstructionPopup3Params() {
	}
}
