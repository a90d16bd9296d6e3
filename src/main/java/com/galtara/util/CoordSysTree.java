package com.galtara.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * Tree of 2D coordinate systems. Each node's mapping turns its parent's coordinates into its own;
 * mappings are asked again on every map call, so they may follow the window.
 */
public class CoordSysTree {
    public interface Mapping {
        Matrix4 matrix();
    }

    private final Array<Mapping> mMappings = new Array<Mapping>();
    private final IntArray mParents = new IntArray();

    /**
     * The root gets id 0; a null mapping is the identity.
     */
    public CoordSysTree(Mapping root) {
        mMappings.add(root);
        mParents.add(-1);
    }

    public int add(int parentId, Mapping m) {
        mMappings.add(m);
        mParents.add(parentId);
        return mMappings.size - 1;
    }

    /**
     * Matrix from the root's coordinates to node id's.
     */
    private Matrix4 fromRoot(int id) {
        Matrix4 m = new Matrix4();
        for (int n = id; n >= 0; n = mParents.get(n)) {
            if (mMappings.get(n) != null) {
                m.mul(mMappings.get(n).matrix());
            }
        }
        return m;
    }

    /**
     * Matrix that turns coordinates of node fromId into coordinates of node toId.
     */
    public Matrix4 map(int fromId, int toId) {
        return fromRoot(toId).mul(fromRoot(fromId).inv());
    }
}
