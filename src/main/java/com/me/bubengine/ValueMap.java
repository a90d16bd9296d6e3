/*
 * Holds named float, int, string and boolean settings, each wrapped in a tagged Value, and
 * converts them to and from JSON through libGDX's Json.Serializable hooks. Getters that take a
 * default store that default when the name is missing and return it when the stored kind differs.
 * Getters without a default throw through error on a missing or mistyped name. write emits one
 * named JSON field per entry, and read rebuilds entries from the fields of a JSON object.
 */
package com.me.bubengine;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ValueMap implements Json.Serializable {
	private Map<String, Value> mMap = new HashMap<String, Value> ();
	
	/**
	 * Callers invoke this only after finding a problem: a null value throws the missing-name
	 * message, otherwise a tag other than requestedType throws. getNumber passes NUMBER, which no
	 * Value carries, so any value reaching here from it throws.
	 */
	public void error(String name, Value value, Value.Type requestedType) {
		if (value == null) {
			throw new RuntimeException("Requested unregisted value '" + name + "'");
		}
		else if(value.mType != requestedType) {
			throw new RuntimeException("Value '" + name + "'is a " + value.mType + ", not a " + requestedType);
		}
	}
	
	/**
	 * On a shared name the entry from other wins, and both maps then hold the same Value objects.
	 */
	public void append(ValueMap other) {
		mMap.putAll(other.mMap);
	}
	
	public void put(String name, float val) {
		mMap.put(name, new Value(val));
	}
	public void put(String name, int val) {
		mMap.put(name, new Value(val));
	}
	public void put(String name, String val) {
		mMap.put(name, new Value(val));
	}
	public void put(String name, boolean val) {
		mMap.put(name, new Value(val));
	}
	
	/**
	 * A missing name is stored with def, so a later getInt(name) succeeds. A name holding another
	 * kind returns def and stays unchanged, e.g. a stored FLOAT 2.5 gives def, not 2.
	 */
	public int getInt(String name, int def) {
		Value val = mMap.get(name);
		if (val == null) {
			val = new Value(def);
			mMap.put(name, val);
		}
		return val.asInt(def);
	}
	public int getInt(String name) {
		Value val = mMap.get(name);
		if (val == null || val.mType != Value.Type.INT) {
			error(name, val, Value.Type.INT);
		}
		return val.asInt(0);
	}
	public float getFloat(String name, float def) {
		Value val = mMap.get(name);
		if (val == null) {
			val = new Value(def);
			mMap.put(name, val);
		}
		return val.asFloat(def);
	}
	public float getFloat(String name) {
		Value val = mMap.get(name);
		if (val == null || val.mType != Value.Type.FLOAT) {
			error(name, val, Value.Type.FLOAT);
		}
		return val.asFloat(0);
	}
	/**
	 * Accepts either numeric kind: a stored INT 3 gives 3.0f, a FLOAT is returned as is, and a
	 * STRING or BOOL gives def. A missing name is stored as a FLOAT holding def.
	 */
	public float getNumber(String name, float def) {
		Value val = mMap.get(name);
		if (val == null) {
			val = new Value(def);
			mMap.put(name, val);
		}
		if (val.isFloat()) {
			def = val.mFloat;
		}
		else if(val.isInt()) {
			def = (float)val.mInt;
		}
		return def;
	}
	public float getNumber(String name) {
		Value val = mMap.get(name);
		if (val == null || val.mType != Value.Type.FLOAT && val.mType != Value.Type.INT) {
			error(name, val, Value.Type.NUMBER);
		}
		
		return val.isFloat() ? val.mFloat : val.isInt() ? (float)val.mInt : 0.0f;
	}
	public String getString(String name, String def) {
		Value val = mMap.get(name);
		if (val == null) {
			val = new Value(def);
			mMap.put(name, val);
		}
		return val.asString(def);
	}
	public String getString(String name) {
		Value val  = mMap.get(name);
		if (val == null || val.mType != Value.Type.STRING) {
			error(name, val, Value.Type.STRING);
		}
		return val.asString("");
	}
	public boolean getBool(String name, boolean def) {
		Value val = mMap.get(name);
		if (val == null) {
			val = new Value(def);
			mMap.put(name, val);
		}
		return val.asBool(def);
	}
	public boolean getBool(String name) {
		Value val  = mMap.get(name);
		if (val == null || val.mType != Value.Type.BOOL) {
			error(name, val, Value.Type.BOOL);
		}
		return val.asBool(false);
	}

	@Override
	public void write(Json json) {
		Iterator<Entry<String, Value>> i = mMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry<String, Value> entry = i.next();
			Value val = entry.getValue();
			String name = entry.getKey();
			if (val.isFloat()) {
				json.writeValue(name, val.mFloat.floatValue());
			}
			else if(val.isInt()) {
				json.writeValue(name, val.mInt.intValue());
			}
			else if(val.isString()) {
				json.writeValue(name, val.mString);
			}
			else if(val.isBool()) {
				json.writeValue(name, val.mBool.booleanValue());
			}
		}
	}
	@Override
	public void read(Json json, JsonValue jsonData) {
		// isLong is tested before isDouble, so 3 becomes an INT and 2.5 a FLOAT, while nested
		// objects, arrays and nulls are skipped. Existing entries are kept unless a field has the
		// same name.
		for(JsonValue val = jsonData.child; val != null; val = val.next) {
			if (val.isLong()) {
				mMap.put(val.name, new Value(val.asInt()));
			}
			else if(val.isDouble()) {
				mMap.put(val.name, new Value(val.asFloat()));
			}
			else if(val.isString()) {
				mMap.put(val.name, new Value(val.asString()));
			}
			else if(val.isBoolean()) {
				mMap.put(val.name, new Value(val.asBoolean()));
			}
		}
	}
	@Override
	public String toString() {
		// Produces a debug form such as {lives:3,} with a comma after every entry, including the
		// last, and with strings unquoted.
		String out = "{";
		Iterator<Entry<String, Value>> i = mMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry<String, Value> entry = i.next();
			Value val = entry.getValue();
			String name = entry.getKey();
			if (val.isFloat()) {
				out += name + ":" + val.mFloat + ",";
			}
			else if(val.isInt()) {
				out += name + ":" + val.mInt + ",";
			}
			else if(val.isString()) {
				out += name + ":" + val.mString + ",";
			}
			else if(val.isBool()) {
				out += name + ":" + val.mBool + ",";
			}
		}		
		return out + "}";
	}
	
	public static class Value {
		public enum Type {
			/**
			 * NUMBER is never stored in a Value; getNumber uses it only when reporting an error.
			 */
			FLOAT, INT, STRING, BOOL, NUMBER
		}

		public Float mFloat;
		public Integer mInt;
		public String mString;
		public Boolean mBool;
		
		public Type mType;
		public Value(float f) {
			mFloat = f;
			mType = Type.FLOAT;
		}
		
		public Value(int i) {
			mInt = i;
			mType = Type.INT;
		}
		
		public Value(String str) {
			mString = str;
			mType = Type.STRING;
		}
		
		public Value(boolean bool) {
			mBool = bool;
			mType = Type.BOOL;
		}
		
		public boolean isFloat() { return mType == Type.FLOAT; }
		public boolean isInt() { return mType == Type.INT; }
		public boolean isString() { return mType == Type.STRING; }
		public boolean isBool() { return mType == Type.BOOL; }
		

		/**
		 * Each returns its field only when the tag matches, else def, with no conversion between
		 * kinds.
		 */
		float asFloat(float def) { return isFloat() ? mFloat : def; }
		int asInt(int def) { return isInt() ? mInt : def; }
		String asString(String def) { return isString() ? mString : def; }
		boolean asBool(boolean def) { return isBool() ? mBool : def; }
	}
}
