/*
 * Caches the key/value rows of the system_config table in memory and serves typed lookups from
 * that cache. reload replaces the cache from the database. set and unset change the cache and then
 * rewrite the matching row. Lookups never touch the database. getInt, getFloat and getBool fall
 * back to a default when a key is missing or cannot be parsed.
 */
package ixlevan.core;

import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class Configuration extends ixlevan.System.Component
{
	private Map<String, String> entries;
	
	public Configuration(ixlevan.System system)
	{
		super(system);
		// The starting map cannot be changed, so set and unset work only after reload has
		// installed a mutable map.
		this.entries = Collections.emptyMap();
	}
	
	@SneakyThrows
	public void reload()
	{
		// The rows are read into a new map and swapped in with one assignment, so lookups never
		// see a half-loaded map. If a key appears twice, the last row read wins.
		Map<String, String> tmpEntries = new HashMap<>();
		
		try (DatabaseResult result = this.getDb().query("SELECT * FROM system_config"))
		{
			while (result.row())
				tmpEntries.put(result.getString("key"), result.getString("value"));
		}
		
		this.entries = tmpEntries;
		this.getLogger().info(this, String.format("Loaded %d entries.", this.size()));
	}
	
	public String get(String key)
	{
		return this.get(key, null);
	}
	
	public String get(String key, String defaultValue)
	{
		String value = this.entries.get(key);
		if (value != null)
			return value;
		return defaultValue;
	}
	
	public int getInt(String key)
	{
		return this.getInt(key, 0);
	}
	
	/**
	 * A missing or non-numeric value gives the default: "abc" gives defaultValue, and "42" gives
	 * 42.
	 */
	public int getInt(String key, int defaultValue)
	{
		String value = this.get(key);
		if (value != null)
		{
			try { return Integer.parseInt(value); }
			catch (NumberFormatException e) {}
		}
		return defaultValue;
	}
	
	public float getFloat(String key)
	{
		return this.getFloat(key, 0.0f);
	}
	
	public float getFloat(String key, float defaultValue)
	{
		String value = this.get(key);
		if (value != null)
		{
			try { return Float.parseFloat(value); }
			catch (NumberFormatException e) {}
		}
		return defaultValue;
	}
	
	/**
	 * Only a value that parses to 1 counts as true. "true", "0", "2" and a missing key all give
	 * false.
	 */
	public boolean getBool(String prop)
	{
		return this.getInt(prop) == 1;
	}
	
	public void unset(String key)
	{
		this.set(key, null);
	}
	
	public void set(String key, String value)
	{
		// Storing an unchanged value returns without a database write. A null value always goes on
		// to delete the key.
		if (value != null && value.equals(this.get(key)))
			return;
		
		if (value == null)
			this.entries.remove(key);
		else
			this.entries.put(key, value);

		// The row is always deleted first and, for a non-null value, inserted again. This keeps at
		// most one row per key, whether or not one existed before.
		this.getDb().execute("DELETE FROM system_config WHERE `key`='" + SQLHelper.escape(key) + "'");
		if (value != null)
			this.getDb().execute("INSERT INTO system_config(`key`,`value`) VALUES ('" + SQLHelper.escape(key) + "','" + SQLHelper.escape(value) + "')");
	}
	
	public void set(String key, int value)
	{
		this.set(key, Integer.toString(value));
	}
	
	public void setBool(String key, boolean value)
	{
		this.set(key, value ? 1 : 0);
	}
	
	public int size()
	{
		return this.entries.size();
	}
}
