package com.me.piggy;

import com.me.bubengine.LevelData;
import com.me.piggy.bubs.Bubble;
import com.me.piggy.bubs.BubbleFactory;

/**
 * PiggyLevelData
 *
 * Adaptation of LevelData to fit the specific needs of this game
 */
public class PiggyLevelData {
    private LevelData levelData;

    public PiggyLevelData(LevelData levelData) {
        this.levelData = levelData;
    }

    public int getRowNum() {
        return levelData.rowNum;
    }

    public int getColNum() {
        return levelData.colNum;
    }

    private static Bubble.Type bubType(String name) {
        // A null name stays null; a name that is not a Bubble.Type constant makes valueOf throw
        // IllegalArgumentException.
        return name != null ? Bubble.Type.valueOf(name) : null;
    }

    /**
     * Get the bubble data at row i, column j
     */
    public Bubble.Type at(int i, int j) {
        return BubbleFactory.convertBubbleByGameType(bubType(levelData.at(i, j)));
    }

    /**
     * Get the bubble type of the first bubble at the beginning of the round
     */
    public Bubble.Type getFirstBubType() {
        // params[0] is a one-based index into bubbleNames, 0 meaning no preset bubble; e.g. 3
        // selects bubbleNames[2].
        int n = (int) levelData.params[0] - 1;
        return n < 0 ? null : bubType(levelData.bubbleNames[n]);
    }

    /**
     * Get the bubble type of the guaranteed 2nd bubble at the beginning of the round
     */
    public Bubble.Type getSpareBubType() {
        // Same one-based encoding as the first bubble, read from params[1].
        int n = (int) levelData.params[1] - 1;
        return n < 0 ? null : bubType(levelData.bubbleNames[n]);
    }

    /**
     * Get the star stops for this level
     */
    public int[] getStarMeterStops() {
        // The four stops come from params[3] to params[6], truncated to ints.
        return new int[]{
                (int) levelData.params[3],
                (int) levelData.params[4],
                (int) levelData.params[5],
                (int) levelData.params[6],
        };
    }

    /**
     * Get the number of shots a user has when starting this level
     */
    public int getShots() {
        // A stored count of 0 means unset and falls back to 50 shots.
        int n = (int) levelData.params[2];
        if(n == 0){
            n = 50;
        }
        
        return n;
    }
}
