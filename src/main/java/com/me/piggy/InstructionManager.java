/*
 * Looks up per-level instruction parameters in data/instructions.json, which is loaded lazily into
 * a map keyed by the 1-based level number as text.
 */
package com.me.piggy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.me.bubengine.LevelLocation;
import com.galtara.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class InstructionManager 
{
	private static Map<String, Object> paramMap;
	
	private static void defaultInit(Map<String, Object> params)
	{
		
	}
	
	public static void refresh() 
	{
		FileHandle handle;
		// WebGL reads the bundled file; other platforms go through Util.updatableFile.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL)
			handle = Gdx.files.internal("data/instructions.json");
		else
			handle = Util.updatableFile("data/instructions.json");
		
		if (handle.exists()) { 
			Json json = new Json();
			paramMap = json.fromJson(LinkedHashMap.class, handle);
		}
		else {
			paramMap = new LinkedHashMap<String, Object>();
			defaultInit(paramMap);
		}
	}
	
	private static void init()
	{
		if (paramMap == null)
			refresh();
	}
	
	/**
	 * A null location returns null without loading the file.
	 */
	public static Object getInstructionParams(LevelLocation location)
	{
		if (location == null)
			return null;
		
		init();
		
		// Keys are 1-based: localLevelIndex 0 looks up "1".
		int l = location.localLevelIndex+1;
		
		return paramMap.get(Integer.toString(l));
	}
}
