/*
 * Builds a name-to-asset lookup for assets already loaded into the shared AssetManager, keyed by
 * file name without its extension; get returns null and prints a warning for an unknown name.
 */
package com.me.bubengine;

import com.badlogic.gdx.assets.AssetManager;
import com.galtara.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AssetMap<T> {
    private final Map<String, T> mMap;

    private static final String stripExt(String filename) {
        final int endIndex = filename.lastIndexOf(".");
        // Cuts at the last dot, so "pop.wav" becomes "pop" and "a.b.png" becomes "a.b".
        return filename.substring(0, endIndex);
    }

    public AssetMap(Class<T> cls, String dir, String... assetNames) {
        final AssetManager assetMan = GlobalAssetManager.getInstance();
        mMap = new HashMap<String, T>();
        for (int i = 0; i < assetNames.length; ++i) {
            // dir is joined directly to the file name, so it needs its trailing separator, as in
            // "sfx/" + "pop.wav"; keys drop dir, so two names with the same base overwrite each
            // other.
            mMap.put(stripExt(assetNames[i]), assetMan.get(dir + assetNames[i], cls));
        }
    }

    public T get(String name) {
        T result = mMap.get(name); 
        if (result == null) Util.print("WARNING: asset " + name + "not found!");
        return result;
    }
}
