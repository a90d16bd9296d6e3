/*
 * Turns pooled level win and lose events into analytics level events tagged with the content
 * version, game name and level number. Each event's stats become discrete parameters, then one
 * parameter is added for each used boost, and the result is sent only outside debug builds. Events
 * of other classes or other types pass through untouched.
 */
package com.me.piggy.events.handlers;

import com.me.bubengine.events.EventHandler;
import com.me.bubengine.events.EventType;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.WadManager;
import com.me.piggy.events.NormalGameEventAbs;
import com.me.piggy.events.NormalGameLoseEvent;
import com.me.piggy.events.NormalGameWinEvent;
import com.galtara.CustomAnalytics;

public class NormalRulesServerAnalytics implements EventHandler<PoolableEvent> {

  /**
   * Game name stamped on every level event this handler reports.
   */
  protected String gameName;

  public NormalRulesServerAnalytics(String gameName) {
    this.gameName = gameName;
  }

  @Override public void onEvent(PoolableEvent event) {
    if (event instanceof NormalGameEventAbs) {
      // The cast requires getType to return an EventType; any EventType other than the two cases
      // falls through the switch with no effect.
      switch ((EventType) event.getType()) {
        case WIN_GAME: {
          // A WIN_GAME event must be a NormalGameWinEvent, or this cast throws ClassCastException.
          NormalGameWinEvent bubblesWinGameEvent = (NormalGameWinEvent) event;
          CustomAnalytics.LevelEvent e = new CustomAnalytics.LevelEvent("win", WadManager.wad.getContentVersion(), gameName, bubblesWinGameEvent.getLevelNum());
          e.setParam("shots", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesWinGameEvent.normalGameLevelStats.shotsCount);
          e.setParam("score", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesWinGameEvent.normalGameLevelStats.score);
          e.setParam("stars", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesWinGameEvent.normalGameLevelStats.stars);
          e.setParam("swaps", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesWinGameEvent.normalGameLevelStats.swapCount);
          // Boost names become parameter names; for example boostsUsed {bomb: 2} adds parameter
          // bomb with value 2 after shots, score, stars and swaps.
          for (String boostName : bubblesWinGameEvent.getAllBoosts()) {
            e.setParam(boostName, CustomAnalytics.LevelEvent.ParamType.DISCRETE,
                    bubblesWinGameEvent.getBoostUseCount(boostName));
          }
          // Debug builds still build the event but never send it.
          if (!PlatformSpecificInfo.isDebug())
            CustomAnalytics.send(e);
          break;
        }
        case LOSE_GAME: {
          // Mirrors the win branch with the label lose; the event must be a NormalGameLoseEvent.
          NormalGameLoseEvent bubblesLoseGameEvent = (NormalGameLoseEvent) event;
          CustomAnalytics.LevelEvent e = new CustomAnalytics.LevelEvent("lose", WadManager.wad.getContentVersion(), gameName, bubblesLoseGameEvent.getLevelNum());
          e.setParam("shots", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesLoseGameEvent.normalGameLevelStats.shotsCount);
          e.setParam("score", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesLoseGameEvent.normalGameLevelStats.score);
          e.setParam("stars", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesLoseGameEvent.normalGameLevelStats.stars);
          e.setParam("swaps", CustomAnalytics.LevelEvent.ParamType.DISCRETE, bubblesLoseGameEvent.normalGameLevelStats.swapCount);
          for (String boostName : bubblesLoseGameEvent.getAllBoosts()) {
            e.setParam(boostName, CustomAnalytics.LevelEvent.ParamType.DISCRETE,
                    bubblesLoseGameEvent.getBoostUseCount(boostName));
          }
          if (!PlatformSpecificInfo.isDebug())
            CustomAnalytics.send(e);
          break;
        }
      }
    }
  }

}
