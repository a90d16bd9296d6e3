/*
 * Holds the shop catalogue: a lazily created singleton reads data/items.json once into an id-keyed
 * map and checks and applies purchases against a UserData. canBuyDetailed gives the reason a
 * purchase is refused, canBuy the yes/no answer. buy changes items and coins only when canBuy
 * allows.
 */
package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.galtara.util.Util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemManager
{
	static private ItemManager instance;
	
	private Map<String, Item> map;
	
	/**
	 * A missing file or a null parse leaves an empty map, so lookups return null instead of
	 * failing.
	 */
	private ItemManager()
	{
		try{
			FileHandle handle = Gdx.files.internal("data/items.json");	
			if (handle.exists()) {
				Json json = new Json();
				map = (Map) json.fromJson( ClassReflection.forName("java.util.LinkedHashMap"), handle);
			}
			if (map == null)
				map = new LinkedHashMap<String, Item>();
			Util.print(map);
		}catch(ReflectionException e){ throw new RuntimeException("LinkedHashMap dynamic reflection failed"); }
	}
	
	private static ItemManager getInstance()
	{
		if ( instance == null )
			instance = new ItemManager();
		return instance;
	}

	public enum CanBuyResult
	{
		OK, INVALID_ID, ITEM_FULL, NOT_ENOUGH_COINS
	}
	
	public static Item getItem(String id)
	{
		return getInstance().map.get(id);
	}
	public static Collection<Item> getItems()
	{
		return getInstance().map.values();
	}
	
	/**
	 * Needs enough coins plus an inactive boost, or for another item a quantity below
	 * maxQuantity, as canBuyDetailed checks.
	 */
	public static boolean canBuy( String itemId, UserData data )
	{
		Item i = getInstance().map.get(itemId);
		if ( i == null )
			return false;
		
		return data.getCoinNum() >= i.price && ((i.isBoost && !data.isBoostActive(itemId))|| (!i.isBoost && data.getItemQty(itemId)<i.maxQuantity) );
	}
	
	/**
	 * Checks run in order and the first failing one wins: with maxQuantity 3, quantity 3 and no
	 * coins the result is ITEM_FULL, not NOT_ENOUGH_COINS.
	 */
	public static CanBuyResult canBuyDetailed( String itemId, UserData data )
	{
		Item i = getInstance().map.get(itemId);
		if ( i == null )
			return CanBuyResult.INVALID_ID;
		
		if ( (i.isBoost && data.isBoostActive(itemId)) || (!i.isBoost && (data.getItemQty(itemId)>=i.maxQuantity)) )
			return CanBuyResult.ITEM_FULL;
		
		if ( data.getCoinNum() < i.price )
			return CanBuyResult.NOT_ENOUGH_COINS;
		
		return CanBuyResult.OK;
	}
	
	public static void buy( String itemId, UserData data )
	{
		// The item may be null here; canBuy returns false for an unknown id before it is
		// dereferenced.
		Item i = getInstance().map.get(itemId);
		
		if ( !canBuy(itemId,data) )
			return;
		
		if( i.isBoost )
			data.activateBoost(i.id);
		else
			data.putItem(i.id, 1);
		data.addCoins(-i.price);
	}

}
