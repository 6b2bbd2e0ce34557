/*
 * A string-keyed argument map with a fixed pool of 1024 reusable instances. create hands out the
 * first free pooled instance, marking its slot busy, and release clears an instance and frees its
 * slot. Both are synchronized on the class, so slot bookkeeping is serialized.
 */
package ixlevan.events;

import java.util.HashMap;
import java.util.Map;

public class EventArgs
{
	private int poolIndex;
	private Map<String, Object> args;

	private EventArgs(int poolIndex)
	{
		this.poolIndex = poolIndex;
		this.args = new HashMap<>();
	}

	public <T> EventArgs set(String key, T value)
	{
		this.args.put(key, value);
		return this;
	}
	
	public void unset(String key)
	{
		this.args.remove(key);
	}
	
	public boolean has(String key)
	{
		return this.args.containsKey(key);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(String key)
	{
		Object value = this.args.get(key);
		// An absent key returns null. The cast is unchecked, so a wrong target type fails with
		// ClassCastException at the caller's assignment.
		if (value != null)
			return (T) value;
		return null;
	}

	public void clear()
	{
		this.args.clear();
	}
	
	public int getPoolIndex()
	{
		return this.poolIndex;
	}
	
	private static int POOL_SIZE = 1024;
	private static volatile EventArgs[] pool;
	private static volatile boolean[] inUse;
	
	static
	{
		EventArgs.pool = new EventArgs[POOL_SIZE];
		EventArgs.inUse = new boolean[POOL_SIZE];
		for (int x = 0; x < EventArgs.POOL_SIZE; x++)
			EventArgs.pool[x] = new EventArgs(x);
	}
	
	/**
	 * A linear scan picks the lowest free slot. When all 1024 are taken, it returns a new unpooled
	 * instance labelled with index 1023.
	 */
	public static synchronized EventArgs create()
	{
		for (int x = 0; x < EventArgs.POOL_SIZE; x++)
		{
			if (!EventArgs.inUse[x])
			{
				EventArgs.inUse[x] = true;
				return EventArgs.pool[x];
			}
		}
		return new EventArgs(EventArgs.POOL_SIZE - 1);
	}
	
	public static synchronized void release(EventArgs args)
	{
		args.clear();
		// An overflow instance only carries the last slot's index; that slot stays with its holder.
		if (EventArgs.pool[args.getPoolIndex()] == args)
			EventArgs.inUse[args.getPoolIndex()] = false;
	}
}
