/*
 * Level-won variant of the pooled stats event, typed as WIN_GAME for handlers.
 */
package com.me.piggy.events;

import com.me.bubengine.events.EventType;

public class NormalGameWinEvent extends NormalGameEventAbs{
	
  public NormalGameWinEvent() {
  }

  @Override public Object getType() { return EventType.WIN_GAME; }

}
