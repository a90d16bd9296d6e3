/*
 * Keeps one player's coins, lives, item counts, active boosts, message counts, and per-level stars
 * and highscores in a lazily loaded singleton. Each mutator updates its field and then tells a
 * static list of ChangeListeners through dispatch. lastCompletedLevelIdx, raised by
 * _updateLevelProgress, decides which levels count as locked or showcased, and merge combines two
 * copies by mostly taking the larger value of each.
 */
package com.me.piggy;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.galtara.util.Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserData implements Json.Serializable {
	public interface ChangeListener {
		void onCoinNumChange(int n); 
		void onLifeNumChange(int n); 
		void onItemUsed(String id);
		void onItemAdded(String id, int n);
		void onProgressUpdated();
		void onBoostActivated(String id);
		void onMessageNumUpdated(int n, boolean unviewed);
	}

	private static UserData instance;
	private int messageNum;
	private int lastViewedMessageNum;
	private int coinNum;
	private int lastCompletedLevelIdx = -1;
	private float lives;
	private Map<String, Integer> items;
	private Set<String> activeBoosts;
	private Map<String, LevelProgress> progress;
	/**
	 * Static, so registrations survive setInstance and new instances; only dispose clears them.
	 */
	private static Array<ChangeListener> listeners = new Array<ChangeListener>();

	/**
	 * On the first call this reads the last user's saved data from Prefs or starts a new profile.
	 * Debug builds add 10000 coins on each such load, and only a new profile gets 3 MINE items,
	 * which dispatches onItemAdded to any listeners already registered.
	 */
	public static UserData getInstance() {
		if (instance == null) {
			UserData saved = Prefs.getUserData(Prefs.getLastUser());
			Util.print("LOADING?" + saved);
			instance = saved != null ? saved : new UserData();			
			if (PlatformSpecificInfo.isDebug())
				instance.addCoins(10000);
			if (saved == null) {
				instance.putItem("MINE", 3);
			}
		}
		return instance;
	}
	public static void setInstance(UserData userData) {
		instance = userData;
	}

	private void dispatch(Dispatcher disp) {
		// Goes through a copy, so a listener that adds or removes listeners during dispatch makes
		// no other listener miss the event. Null entries are dropped here.
		for (ChangeListener listener : new Array<ChangeListener>(listeners)) {
			if (listener != null)
				disp.dispatch(listener);
			else
				listeners.removeValue(null, true);
		}
	}
	private interface Dispatcher {
		public void dispatch(ChangeListener l);
	}
	
	/**
	 * Matches by identity, so adding the same listener twice keeps a single entry.
	 */
	public static void addChangeListener(ChangeListener l) {
		for (ChangeListener lref : listeners)
			if (lref == l)
				return;
		listeners.add(l);
	}
	public static void removeChangeListener(ChangeListener l) {
		for (Iterator<ChangeListener> i = listeners.iterator(); i.hasNext(); ) {
			ChangeListener listener = i.next();
			if (listener == l)
				i.remove();
		}		
	}

	/**
	 * A new profile has 200 coins and 5 lives, and -1 means nothing is completed, so level 0 is
	 * the showcased one.
	 */
	public UserData() {
		coinNum = 200;
		lastCompletedLevelIdx = -1;
		progress = new HashMap<String, LevelProgress>();
		items = new HashMap<String, Integer>();
		activeBoosts = new HashSet<String>();
		lives = 5;
	}

	/**
	 * Only these five fields are saved, so messageNum, lastViewedMessageNum and activeBoosts are
	 * not restored by read.
	 */
	@Override
	public void write(Json json) {
		json.writeValue("coinNum", coinNum, Integer.class);
		json.writeValue("lives", lives, Float.class);
		json.writeValue("lastCompletedLevelIdx", lastCompletedLevelIdx, Integer.class);
		json.writeValue("progress", progress, HashMap.class);
		json.writeValue("items", items, HashMap.class);
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		coinNum = json.readValue("coinNum", Integer.class, jsonData);
		lives = json.readValue("lives", Float.class, jsonData);
		lastCompletedLevelIdx = json.readValue("lastCompletedLevelIdx", Integer.class, jsonData);
		progress = json.readValue("progress", HashMap.class, jsonData);
		items = json.readValue("items", HashMap.class, Integer.class, jsonData);
	}
	public String toJson() {
		Json json = new Json(JsonWriter.OutputType.javascript);
		return json.toJson(this);
	}
	public static UserData fromJson(String json) {
		return null;
	}
	/**
	 * Takes the larger coin count, last completed level, item quantity, star count and highscore
	 * of the two copies, but takes lives from localData alone. For example, remote last completed
	 * 4 and local 2 give 4, levels 0 to 4 are rebuilt, and progress past that index is not copied.
	 * putItem dispatches onItemAdded to the shared listeners for each item copied.
	 */
	public static UserData merge(UserData remoteData, UserData localData) {
		UserData c = new UserData();
		c.coinNum = Math.max(remoteData.coinNum, localData.coinNum);
		c.lives = localData.lives;
		c.lastCompletedLevelIdx = Math.max(remoteData.lastCompletedLevelIdx, localData.lastCompletedLevelIdx);
		Set<String> itemIds = new HashSet<String>();
		itemIds.addAll(remoteData.items.keySet());
		itemIds.addAll(localData.items.keySet());
		for (String id : itemIds) {
			c.putItem(id, Math.max(remoteData.getItemQty(id), localData.getItemQty(id)));
		}
		for (int i = 0; i < c.lastCompletedLevelIdx+1; i++) {
			c._updateLevelProgress(i, 
				Math.max(remoteData.getLevelCollectedStarNum(i), localData.getLevelCollectedStarNum(i)), 
				Math.max(remoteData.getLevelHighscore(i), localData.getLevelHighscore(i)));
		}
		return c;
	}
	public int getMessageNum() {
		return messageNum;
	}
	/**
	 * Listeners run before messageNum is stored, so during dispatch getMessageNum still returns
	 * the old count. The unviewed flag is n > lastViewedMessageNum, so having viewed up to 3 with
	 * n = 5 gives true.
	 */
	public void setMessageNum(final int n, boolean viewed) {
		if (viewed)
			lastViewedMessageNum = n;	
		dispatch(new Dispatcher() {
			@Override
			public void dispatch(ChangeListener l) { l.onMessageNumUpdated(n, n > lastViewedMessageNum); }
		});
		messageNum = n;
	}
	public float getLives() {
		return lives;
	}
	/**
	 * Caps lives at Consts.MAX_LIVES and dispatches only when the whole part changes: 2.7 + 0.5 =
	 * 3.2 notifies with 3, while 2.2 + 0.5 = 2.7 sends nothing.
	 */
	public void addLives(float x) {
		final float oldLives = lives;
		lives = Math.min(lives + x, Consts.MAX_LIVES);
		if ((int)oldLives != (int)lives)
			dispatch(new Dispatcher() {
				@Override
				public void dispatch(ChangeListener l) { l.onLifeNumChange((int)lives); }
			});
	}
	/**
	 * Gives the seconds until the next whole life: lives 2.25 gives 0.75 of
	 * LIFE_REGEN_INTERVAL_SECS, and a whole number of lives gives 0.
	 */
	public float lifeRegenCountdown() {
		return (float)(Math.ceil(lives) - lives) * Consts.LIFE_REGEN_INTERVAL_SECS;
	}
	public int getCoinNum() {
		return coinNum;
	}
	public void addCoins(int n) {
		coinNum += n;
		dispatch(new Dispatcher() {
			@Override
			public void dispatch(ChangeListener l) { l.onCoinNumChange(coinNum); }
		});
	}
	/**
	 * When n exceeds the balance, coins stay unchanged and nothing is dispatched.
	 */
	public boolean trySpendingCoins(int n) {
		boolean success = false;
		if (coinNum >= n) {
			coinNum -= n;
			success = true;
			dispatch(new Dispatcher() {
				@Override
				public void dispatch(ChangeListener l) { l.onCoinNumChange(coinNum); }
			});
		}
		return success;
	}
	/**
	 * Returns the map's live key view, and tryUsingItem removes an id once its count reaches 0, so
	 * only held items appear.
	 */
	public Collection<String> getItemIds() {
		return items.keySet();
	}
	public int getItemQty(String id) {
		Integer itemCount = items.get(id);
		return itemCount != null ? itemCount : 0;
	}
	/**
	 * Adds n to the current count; an n of 0 or less changes nothing and dispatches nothing.
	 */
	public void putItem(String id, final int n) {
		if (n > 0) {
			int qty = getItemQty(id) + n;
			items.put(id, qty);
			dispatch(new Dispatcher() {
				@Override
				public void dispatch(ChangeListener l) { l.onItemAdded(id, n);	}
			});
		}
	}
	/**
	 * Returns false for an id that was never put or is already used up, and the last use removes
	 * the key instead of storing 0.
	 */
	public boolean tryUsingItem(String id) {
		boolean success = false;
		Integer quantity = items.get(id);
		if (quantity != null) {
			quantity -= 1;
			if (quantity > 0)
				items.put(id, quantity);
			else
				items.remove(id);
			success = true;
			dispatch(new Dispatcher() {
				@Override
				public void dispatch(ChangeListener l) { l.onItemUsed(id); }
			});
		}
		return success;
	}
	public boolean isBoostActive(String id) {
		return activeBoosts.contains(id);
	}
	public void activateBoost(String id) {
		activeBoosts.add(id);
		dispatch(new Dispatcher() {
			@Override
			public void dispatch(ChangeListener l) { l.onBoostActivated(id);	}
		});
	}
	public void clearBoosts() {
		activeBoosts.clear();
	}
	/**
	 * Progress is keyed by the decimal string of the index, so level 7 is stored under "7".
	 */
	private LevelProgress getLevelProgress(int levelIdx) {
		return progress.get(Integer.toString(levelIdx));
	}
	private void putLevelProgress(int levelIdx, LevelProgress prog) {
		progress.put(Integer.toString(levelIdx), prog);
	}
	public int getLastCompletedLevelIdx() {
		return lastCompletedLevelIdx;
	}
	/**
	 * Creates or updates the level's record, and any star count above 0 marks the level completed
	 * and can only raise lastCompletedLevelIdx. Sends no event itself; updateLevelProgress adds
	 * onProgressUpdated afterwards.
	 */
	private void _updateLevelProgress(int levelIdx, int starNum, int score) {
		LevelProgress prog = getLevelProgress(levelIdx);
		if (prog == null) {
			prog = new LevelProgress(starNum, score);
			putLevelProgress(levelIdx, prog);
		}
		else {
			prog.update(starNum, score);
		}
		if (starNum > 0)
			lastCompletedLevelIdx = Math.max(lastCompletedLevelIdx, levelIdx);
	}
	public void updateLevelProgress(int levelIdx, int starNum, int score) {
		_updateLevelProgress(levelIdx, starNum, score);
		dispatch(new Dispatcher() {
			@Override
			public void dispatch(ChangeListener l) { l.onProgressUpdated(); }
		});
	}
	public void clearProgress() {
		progress.clear();
		lastCompletedLevelIdx = -1;
		dispatch(new Dispatcher() {
			@Override
			public void dispatch(ChangeListener l) { l.onProgressUpdated(); }
		});
	}

	public boolean isLevelCompleted(int levelIdx) {
		LevelProgress prog = getLevelProgress(levelIdx);
    	return prog != null ? prog.starNum > 0 : false;
	}
	/**
	 * With last completed level 3, level 4 is showcased and unlocked, and levels 5 and up are
	 * locked.
	 */
	public boolean isLevelLocked(int levelIdx) {
		return levelIdx > lastCompletedLevelIdx + 1;
	}
	public boolean isLevelShowcased(int levelIdx) {
		return levelIdx == lastCompletedLevelIdx + 1;
	}
	public int getLevelCollectedStarNum(int levelIdx) {
		LevelProgress prog = getLevelProgress(levelIdx);
    	return prog != null ? prog.starNum : 0;
	}
	public int getLevelHighscore(int levelIdx) {
		LevelProgress prog = getLevelProgress(levelIdx);
    	return prog != null ? prog.highscore : 0;
	}

	/**
	 * Clears only the listeners, and the current instance is kept.
	 */
	public static void dispose() {
		listeners.clear();
	}

}
