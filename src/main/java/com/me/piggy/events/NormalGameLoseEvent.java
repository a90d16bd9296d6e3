/*
 * Level-lost variant of the pooled stats event, typed as LOSE_GAME for handlers.
 */
package com.me.piggy.events;

import com.me.bubengine.events.EventType;

public class NormalGameLoseEvent extends NormalGameEventAbs{
	
  public NormalGameLoseEvent() {
  }

  @Override public Object getType() { return EventType.LOSE_GAME; }

}
