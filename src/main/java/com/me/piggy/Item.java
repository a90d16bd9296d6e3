/*
 * Item fields; ItemManager.buy activates boosts and adds one unit of other items.
 */
package com.me.piggy;

public class Item
{
	public String id;
	public String name;
	public String description;
	public String icon;
	public int maxQuantity;
	public int price;	

	public boolean isBoost;
	public boolean immediateUse;
}
