/*
 * Contract for events carrying a level number and a type object.
 */
package com.me.bubengine.events;

public interface GameEvent {
	int getLevelNum();
	void setLevelNum(int levelNum);
	Object getType();
}
