/*
 * Lazily builds one ValueMap of tunable settings by merging every .json file under data/cvars/ and
 * then calling the getters for the engine settings with their defaults. map() is the only public
 * way in, and its first call does the file loading.
 */
package com.me.bubengine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.galtara.util.Util;

public class CvarManager {

  private static CvarManager sInstance;

  private ValueMap mMap;

  private void registerEngineCvars() {
    // Return values are discarded, so these calls matter only through their effect on mMap for
    // keys the JSON files lack.
    mMap.getNumber("cannon_track_speed", 500.0F);
    mMap.getNumber("cannon_ang_vel_damp", 0.85F);
    mMap.getNumber("shot_speed", 850.0F);
    mMap.getNumber("gfx_scale", 1.0F);
    mMap.getBool("show_dev_options", false);
    mMap.getBool("show_dev_info", false);
    // debug related
    mMap.getBool("unlock_all", false);
  }

  private CvarManager() {
    // load files from dir
    FileHandle dir = Util.getInternalDir("data/cvars/");

    mMap = new ValueMap();

    for (FileHandle file : dir.list(".json")) {
      Json json = new Json();
      // Each file is parsed into its own ValueMap and appended to the shared map in the order
      // dir.list returns them.
      mMap.append(json.fromJson(ValueMap.class, file));
    }
    Util.print(mMap);

    // register cvars
    registerEngineCvars();
    Util.print("SCALE = " + mMap.getNumber("gfx_scale", 1.0F));
  }

  //////////////////////////////////////////
  private static CvarManager getInstance() {
    // Created on first use, so the first map() call pays for reading the cvar files.
    if (sInstance == null) {
      sInstance = new CvarManager();
    }
    return sInstance;
  }


  //////////////////////////////////////////
  public static ValueMap map() {
    return getInstance().mMap;
  }

  //////////////////////////////////////////
  public static void save() {
  }

}
