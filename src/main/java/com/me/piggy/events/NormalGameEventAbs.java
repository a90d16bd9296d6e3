/*
 * Pooled level-result event carrying a NormalGameLevelStats record that game code fills and
 * NormalRulesServerAnalytics reads. reset clears the stats so that a pooled instance reused for
 * another level keeps no earlier values. Boost counts are keyed by boost name in the stats'
 * boostsUsed map, and a name never set reads as 0.
 */
package com.me.piggy.events;

import com.me.bubengine.events.GameEvent;
import com.me.bubengine.events.PoolableEvent;
import com.me.piggy.rules.normal.NormalGameLevelStats;

public abstract class NormalGameEventAbs extends PoolableEvent implements GameEvent {
  public NormalGameLevelStats normalGameLevelStats = new NormalGameLevelStats();

  @Override
  public void reset() {
    normalGameLevelStats.reset();
  }

  public int getLevelNum() {
    return normalGameLevelStats.levelNum;
  }

  public void setLevelNum(int levelNum) {
    normalGameLevelStats.levelNum = levelNum;
  }

  public void setBoostUseCount(String boostName, int count) {
    this.normalGameLevelStats.boostsUsed.put(boostName, count);
  }

  public int getBoostUseCount(String boostName) {
    return normalGameLevelStats.boostsUsed.containsKey(boostName) ? normalGameLevelStats.boostsUsed.get(boostName) : 0;
  }

  public String[] getAllBoosts() {
    return normalGameLevelStats.boostsUsed.keySet().toArray(new String[]{});
  }
}
