/*
 * Holds the skin drawable name for InstructionPopup2's background; it stays null with the empty
 * constructor.
 */
package com.me.piggy.popups;

public class InstructionPopup2Params {
	public String bg;

	public InstructionPopup2Params(String bg) {
		this.bg = bg;
	}

	public InstructionPopup2Params() {
	}
}
