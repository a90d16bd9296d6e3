/*
 * Assigns users to one of three experiment groups by weighted random draw and maps the stored
 * group number to reward and shot multipliers. The draw indexes a 100-entry table of 60 zeros, 20
 * ones and 20 twos. test prints each group's rounded share over 10,000 draws.
 */
package com.me.piggy;

import com.badlogic.gdx.utils.Array;
import com.galtara.util.Util;

public class ExpGroups {
    private static final int GROUP_NUM = 3;
    private static Array<Integer> chanceBuff = getChanceBuff();

    private static void arrayAdd(Array<Integer> arr, int elem, int n) {
        for (int i = 0; i < n; ++i) {
            arr.add(elem);
        }
    }

    private static Array<Integer> getChanceBuff() {
        final Array<Integer> buff = new Array<Integer>(100);
        arrayAdd(buff, 0, 60);
        arrayAdd(buff, 1, 20);
        arrayAdd(buff, 2, 20);
        return buff;
    }

    public static int getRandomGroup() {
        return chanceBuff.get(Util.randi(chanceBuff.size-1));
    }

    public static void test() {
        int counters[] = new int[GROUP_NUM];

        int n = 10000;
        for (int i = 0; i < n; ++i) {
            int group = getRandomGroup();
            ++counters[group];
        }

        for (int i = 0; i < GROUP_NUM; ++i) {
            // Share in whole percent, rounded half up: 6012 of 10000 gives 60.12 + 0.5, which
            // truncates to 60.
            System.out.println((int)(counters[i] / (float)n * 100.0f + .5f) + " ");
        }
    }

    public static float rewardMul() {
        // Groups 1 to 4 scale rewards and groups 5 to 8 scale shots. Any other stored group, 0
        // included, gets 1.0 from both methods.
        switch(Prefs.getExpGroup()) {
            case 1:
                return 1.25f;
            case 2:
                return 1.1f;
            case 3:
                return 0.75f;
            case 4:
                return 0.9f;
            default:
                return 1.0f;
        }
    }

    public static float shotsMul() {
        switch(Prefs.getExpGroup()) {
            case 5:
                return 1.25f;
            case 6:
                return 1.1f;
            case 7:
                return 0.75f;
            case 8:
                return 0.9f;
            default:
                return 1.0f;
        }
    }
}
