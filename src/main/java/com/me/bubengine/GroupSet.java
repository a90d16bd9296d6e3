package com.me.bubengine;

// Bit set of bubble groups

public class GroupSet
{
	/**
	 * Each group contributes its getBits value, and a set can hold several groups at once.
	 */
	private int mBits = 0;
	
	public GroupSet() {}
	
	public GroupSet(GroupSet rhs)
	{
		copy(rhs);
	}
	
	public void copy(GroupSet rhs)
	{
		this.mBits = rhs.mBits;
	}
	
	public void add(BubGroup g)
	{
		mBits |= g.getBits();
	}
	
	public void remove(BubGroup g)
	{
		mBits &= ~g.getBits();
	}
	
	public void clear()
	{
		mBits = 0;
	}
	
	public boolean isEmpty()
	{
		return mBits == 0;
	}
	
	// Return first value found or NONE if empty
	public BubGroup getFirst()
	{
		for (int i=0; i < BubGroup.count(); ++i)
		{
			if (contains(BubGroup.value(i)))
			{
				return BubGroup.value(i);
			}
		}
		return BubGroup.NONE;
	}
	
	public boolean contains(BubGroup g)
	{
		return (mBits & g.getBits()) != 0;
	}
	
	// Checks if current set have anything in common with rhs
	public boolean isUnionNonEmpty(GroupSet rhs)
	{
		return (mBits & rhs.mBits) != 0;
	}
}
