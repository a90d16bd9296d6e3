/*
 * Applies a subclass constraint to a random 0 or 1 draw with a 2% base chance. Each miss raises
 * the next hit chance and each hit lowers it.
 */
package com.me.piggy;

import com.galtara.util.Util;

public abstract class ConstrainedRandf {
    private int n = 0;
    private float chance = 0.02f;
    private float error = 0.0f;
    
    public abstract int constraint(int n, int v);
    
    public float get() {
        // A hit adds -0.98 to the error, which blocks further hits for about 49 draws.
        int val = constraint(n++, (Util.randf() < (chance + error) ? 1 : 0));
        error += (chance - val);
        return val;
    }
}
