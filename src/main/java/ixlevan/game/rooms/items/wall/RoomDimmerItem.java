/*
 * Wall item that registers itself as its room's dimmer while placed and keeps an on flag, a
 * current preset id and a set of presets. Two strings mirror these fields: data, a slash-separated
 * record of everything, and state, a comma-separated summary of the current preset. reloadData
 * parses data into the fields and falls back to reset on any failure. saveSettings rewrites both
 * strings from the fields, so a caller changes the fields first and then calls saveSettings.
 */
package ixlevan.game.rooms.items.wall;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.items.RoomWallItem;

public class RoomDimmerItem extends RoomWallItem
{
	/**
	 * Used only by reset. Data loaded by reloadData can hold any number of presets.
	 */
	private static final int PRESET_AMOUNT = 3;
	
	public boolean enabled;
	public int currentPreset;
	private Preset[] presets;

	@Override
	protected void onRoomAdd(RoomInstance room)
	{
		// Runs before registering, so the room only gets a dimmer whose presets are filled,
		// whether parsed or reset to defaults.
		this.reloadData();

		room.setRoomDimmer(this);
	}
	
	@Override
	protected void onRoomRemove(RoomInstance room)
	{
		room.setRoomDimmer(null);
	}

	/**
	 * Rebuilds data before state. generateState reads the fields, not data, so the order does not
	 * change the result.
	 */
	public void saveSettings()
	{
		this.data = this.generateData();
		this.setState(this.generateState());
	}
	
	public void reset()
	{
		this.enabled = false;
		// Preset ids are the array index plus one, so 1 points at the first preset.
		this.currentPreset = 1;
		this.presets = new Preset[PRESET_AMOUNT];
		
		for (int x = 0; x < this.presets.length; x++)
		{
			Preset preset = new Preset();
			preset.id = x + 1;
			preset.color = Preset.DEFAULT_COLOR;
			preset.intensity = 255;
			preset.backgroundOnly = false;

			this.presets[x] = preset;
		}

		// Persists the defaults, so data and state match the fresh presets at once.
		this.saveSettings();
	}
	
	/**
	 * Searches by id, not by array index. With the three default presets, ids 0 or 4 return null.
	 */
	public Preset getPreset(int presetId)
	{
		for (Preset preset : this.presets)
		{
			if (preset.id == presetId)
			{
				return preset;
			}
		}
		
		return null;
	}
	
	public Preset[] getPresets()
	{
		return this.presets;
	}
	
	/**
	 * For the defaults with the dimmer on, this yields "2,1,1,#000000,255". The flags are written
	 * as 2 or 1 here, unlike the 1 or 0 used in data.
	 */
	private String generateState()
	{
		StringBuilder builder = new StringBuilder();
		Preset preset = this.getPreset(this.currentPreset);
		
		builder.append((this.enabled)? '2' : '1');
		builder.append(',');
		builder.append(this.currentPreset);
		builder.append(',');
		builder.append((preset.backgroundOnly)? '2' : '1');
		builder.append(',');
		builder.append(preset.color);
		builder.append(',');
		builder.append(preset.intensity);

		return builder.toString();
	}
	
	/**
	 * For the three default presets this yields
	 * "0/1/3/1/#000000/255/0/2/#000000/255/0/3/#000000/255/0". That is the on flag, the current
	 * id, the preset count, and then four parts for each preset.
	 */
	private String generateData()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append((this.enabled)? '1' : '0');
		builder.append("/");
		builder.append(this.currentPreset);
		builder.append("/");
		builder.append(this.presets.length);
		
		for (Preset preset : this.presets)
		{
			builder.append("/");
			builder.append(preset.id);
			builder.append("/");
			builder.append(preset.color);
			builder.append("/");
			builder.append(preset.intensity);
			builder.append("/");
			builder.append((preset.backgroundOnly)? '1' : '0');
		}
		
		return builder.toString();
	}
	
	/**
	 * Reads the parts of data in the order generateData writes them, with n as the cursor. A null
	 * data, a missing part or a non-numeric part throws, and the catch then replaces everything
	 * with the defaults.
	 */
	private void reloadData()
	{
		try
		{
			String[] bits = this.data.split("/");
			int n = 0;

			this.enabled = bits[n++].equals("1");
			this.currentPreset = Integer.parseInt(bits[n++]);
			// The stored count sizes the array, so it decides how many four-part groups are read
			// next.
			this.presets = new Preset[Integer.parseInt(bits[n++])];
			
			for (int x = 0; x < this.presets.length; x++)
			{
				Preset preset = new Preset();
				
				preset.id = Integer.parseInt(bits[n++]);
				preset.color = bits[n++];
				preset.intensity = Integer.parseInt(bits[n++]);
				preset.backgroundOnly = bits[n++].equals("1");
				
				this.presets[x] = preset;
			}

			// The state field is assigned directly here, while saveSettings sets it through
			// setState.
			this.state = this.generateState();
		}
		catch (Exception ex)
		{
			this.reset();
		}
	}
	
	public static class Preset
	{
		/**
		 * Colour values isValidColor accepts. The match is an exact, case-sensitive string
		 * comparison.
		 */
		private static final String[] ALLOWED_COLORS =
		{
			"#000000", // Default
			"#0053F7", // Dark blue
			"#EA4532", // Orange
			"#82F349", // Green
			"#74F5F5", // Light blue
			"#E759DE", // Pink
			"#F2F851"  // Yellow
		};

		public static final String DEFAULT_COLOR = ALLOWED_COLORS[0];

		public int id;
		public String color;
		public int intensity;
		public boolean backgroundOnly;
		
		public static boolean isValidColor(String color)
		{
			for (int x = 0; x < ALLOWED_COLORS.length; x++)
			{
				if (ALLOWED_COLORS[x].equals(color))
				{
					return true;
				}
			}

			return false;
		}
		
		/**
		 * Accepts 0 to 255 inclusive, so 0 and 255 pass and -1 and 256 fail.
		 */
		public static boolean isValidIntensity(int intensity)
		{
			if (intensity < 0 || intensity > 255)
			{
				return false;
			}

			return true;
		}
	}
}
