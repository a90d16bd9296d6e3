package com.me.piggy.popups;

import com.badlogic.gdx.utils.Array;

/** This class will manage your popups. It will work just like android's navigator. (back is supported)
 * <br> Basic usage includes adding listeners to properly respond to back events.
 * The {@link PopupDisplayer} handles the back event on its Stage.
 * <br><br>
 * In case __Back__ clicked, the current popup's {@link Popup#onBack()} method will be called. */
public class PopupNavigator implements PopupDisplayer.OpListener{
	private PopupDisplayer displayer;
	/**
	 * Commands issued while the displayer is animating are held here.
	 */
	private Array<Command> commandBuff = new Array<PopupNavigator.Command>();
	private Array<HistoryItem> history = new Array<PopupNavigator.HistoryItem>();

	public PopupNavigator(PopupDisplayer displayer) {
		this.displayer = displayer;
		displayer.addOpListener(this);
	}

	/** @return the given {@link PopupDisplayer}*/
	public PopupDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * Each finished operation runs at most one buffered command, the earliest added one.
	 * opInProgress is already false here, so the command runs now.
	 */
	@Override public void onOpFinished() {
		if(commandBuff.size > 0)
			commandBuff.removeIndex(0).run();
	}

	/** Clears the history. Each back event will result in closing the popup.*/
	public void clearHistory() {
		history.clear();
	}

	/**@return The current displayed {@link Popup}*/
	public Popup getTop() {
		return displayer.getCurrPopup();
	}

	private void execOrBuffer(Command cmd) {
		// Decided when the command is issued, not when it runs.
		if(displayer.isOpInProgress())
			commandBuff.add(cmd);
		else
			cmd.run();
	}

	/** Open a new popup (push a popup to the stack)*/
	public void open(
		Popup popup,
		float alpha,
		float duration
	){
		execOrBuffer(new OpenCmd(popup, alpha, duration));
	}

	/** Open a new popup (push a popup to the stack)*/
	public void open(Popup popup, float alpha){
		open(popup, alpha, PopupDisplayer.POPUP_OP_DUR);
	}

	/** Open a new popup (push a popup to the stack)*/
	public void open(Popup popup){
		open(popup, PopupDisplayer.POPUP_DEFAULT_ALPHA, PopupDisplayer.POPUP_OP_DUR);
	}

	/** Creates a swap on the current top popup, without changing the history.*/
	public void replaceTop(
		Popup popup,
		float alpha,
		float duration
	){
		execOrBuffer(new ReplaceTopCmd(popup, alpha, duration));
	}

	/** Creates a swap on the current top popup, without changing the history.*/
	public void replaceTop(
		Popup popup,
		float alpha
	){
		replaceTop(popup, alpha, PopupDisplayer.POPUP_OP_DUR);
	}

	/** Creates a swap on the current top popup, without changing the history.*/
	public void replaceTop(
		Popup popup
	){
		replaceTop(popup, PopupDisplayer.POPUP_DEFAULT_ALPHA, PopupDisplayer.POPUP_OP_DUR);
	}

	/** Closes the current popup. Then, the previous in the stack will be opened. (without pushing it back to the stack)*/
	public void back(float duration){
		execOrBuffer(new BackCmd(duration));
	}

	/** Closes the current popup. Then, the previous in the stack will be opened. (without pushing it back to the stack)*/
	public void back(){
		back(PopupDisplayer.POPUP_OP_DUR);
	}

	/** Closes all stack popups and clears the history.*/
	public void closeAll(float dur){
		execOrBuffer(new CloseAllCmd(dur));
	}

	/** Closes all stack popups and clears the history.*/
	public void closeAll(){
		closeAll(PopupDisplayer.POPUP_OP_DUR);
	}

	private class BackCmd implements Command
	{
		public float dur;

		public BackCmd(float dur) {
			this.dur = dur;
		}

		@Override public void run() {
			// With an empty history, back closes the popup instead of opening one.
			if(history.size > 0){
				// The restored popup is removed from history, not pushed again.
				HistoryItem item = history.pop();
				displayer.open(item.popup, item.alpha, dur);
			}
			else
				displayer.close(dur);
		}

	}

	private class OpenCmd implements Command
	{
		public Popup popup;
		public float alpha;
		public float dur;

		public OpenCmd(
			Popup popup,
			float alpha,
			float dur
		){
			this.popup = popup;
			this.alpha = alpha;
			this.dur = dur;
		}

		@Override public void run() {
			// Saves the popup being covered and the current background alpha, so back restores
			// both. Nothing is saved when no popup is showing.
			if(displayer.isDisplaying())
				history.add(new HistoryItem(displayer.getCurrPopup(), displayer.getBgAlpha()));
			displayer.open(popup, alpha, dur);
		}
	}

	private class ReplaceTopCmd implements Command
	{
		public Popup popup;
		public float alpha;
		public float dur;

		public ReplaceTopCmd(
			Popup popup,
			float alpha,
			float dur
		){
			this.popup = popup;
			this.alpha = alpha;
			this.dur = dur;
		}

		@Override public void run() {
			// No history entry is made, so back skips the replaced popup.
			displayer.open(popup, alpha, dur);
		}
	}

	private class CloseAllCmd implements Command
	{
		public float dur;

		public CloseAllCmd(float dur) {
			this.dur = dur;
		}

		@Override public void run() {
			// History is cleared first, so a later back closes rather than restoring.
			history.clear();
			displayer.close(dur);
		}
	}

	private static class HistoryItem{
		public Popup popup;
		public float alpha;

		public HistoryItem(
			Popup popup,
			float alpha
		){
			this.popup = popup;
			this.alpha = alpha;
		}
	}

	private static interface Command{
		void run();
	}


}
