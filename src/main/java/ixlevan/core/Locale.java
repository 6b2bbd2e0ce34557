/*
 * Holds the translated strings for one locale, loaded from system_locale, and formats them on
 * request. setLocale clears the cache, refills it from the database and then records the new
 * locale. reload repeats this for the current locale. The static _I reaches the locale of the
 * global instance.
 */
package ixlevan.core;

import ixlevan.Instance;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class Locale extends ixlevan.System.Component
{
	private String locale;
	private Map<String, String> entries;
	
	public Locale(ixlevan.System system)
	{
		super(system);
		this.entries = new HashMap<>();
	}
	
	public String getLocale()
	{
		return this.locale;
	}
	
	@SneakyThrows
	public void setLocale(String locale)
	{
		// The map is cleared before the query runs. While loading, lookups therefore fall back to
		// the raw key.
		this.entries.clear();
		try (DatabaseResult result = this.getSystem().getDb().query("SELECT `key`,`value` FROM system_locale WHERE locale='" + SQLHelper.escape(locale) + "'"))
		{
			while (result.row())
				this.entries.put(result.getString("key"), result.getString("value"));
		}
		
		this.locale = locale;
		this.getLogger().info(this, String.format("Loaded %d entries for '%s'.", this.entries.size(), locale));
	}

	public void reload()
	{
		this.setLocale(this.getLocale());
	}
	
	/**
	 * A missing key becomes its own format string. If "%d items" is not in the table, localize("%d
	 * items", 3) returns "3 items".
	 */
	public String localize(String key, Object... args)
	{
		String value = this.entries.get(key);
		if (value != null)
		{
			if (args.length > 0)
				return String.format(value, args);
			return value;
		}
		if (args.length > 0)
			return String.format(key, args);
		return key;
	}
	
	public int size()
	{
		return this.entries.size();
	}

	/**
	 * Goes through the global Instance, so it works only once that instance exposes a Locale.
	 */
	public static String _I(String key, Object... args)
	{
		return Instance.get().getLocale().localize(key, args);
	}
}
