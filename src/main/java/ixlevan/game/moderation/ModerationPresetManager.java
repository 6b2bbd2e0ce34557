/*
 * Caches moderation message presets from three tables: plain user and room messages, action
 * categories by id, and named action messages grouped by their parent category id. reload clears
 * every collection and refills them by re-querying one result object, and getUserActionPresets
 * joins the categories to their messages by category name.
 */
package ixlevan.game.moderation;

import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ModerationPresetManager
{
	/**
	 * Used only for database access and logging.
	 */
	private ModerationCenter moderationCenter;
	private List<String> userMessagePresets;
	private List<String> roomMessagePresets;
	private Map<Integer, String> userActionPresetCategories;
	private Map<Integer, Map<String, String>> userActionPresetMessages;

	public ModerationPresetManager(ModerationCenter moderationCenter)
	{
		this.moderationCenter = moderationCenter;
		this.userMessagePresets = new ArrayList<String>();
		this.roomMessagePresets = new ArrayList<String>();
		this.userActionPresetCategories = new HashMap<Integer, String>();
		this.userActionPresetMessages = new HashMap<Integer, Map<String, String>>();
	}

	@SneakyThrows
	public void reload()
	{
		// Everything is cleared first, so presets deleted from the tables disappear on reload.
		userMessagePresets.clear();
		roomMessagePresets.clear();
		userActionPresetCategories.clear();
		userActionPresetMessages.clear();

		try (DatabaseResult result = moderationCenter.getDb().query("SELECT * FROM moderation_presets"))
		{
			while (result.row())
			{
				String type = result.getString("type");
				String message = result.getString("message");

				// Rows whose type is neither "user" nor "room" are skipped.
				if (type.equals("user"))
				{
					userMessagePresets.add(message);
				}
				else if (type.equals("room"))
				{
					roomMessagePresets.add(message);
				}
			}

			// The same result object is re-queried for each table, so all three reads share the
			// one try block.
			result.query("SELECT * FROM moderation_preset_action_categories");

			while (result.row())
			{
				userActionPresetCategories.put(result.getInt("id"), result.getString("name"));
			}

			result.query("SELECT * FROM moderation_preset_action_messages");

			while (result.row())
			{
				int parentId = result.getInt("parent_id");

				//Init map for this parent ID, if doesn't exist
				if (!userActionPresetMessages.containsKey(parentId))
				{
					userActionPresetMessages.put(parentId, new HashMap<String, String>());
				}

				//Add message to map
				userActionPresetMessages.get(parentId).put(result.getString("name"), result.getString("message"));
			}
		}

		moderationCenter.getLogger().info(moderationCenter, "Loaded all presets.");
	}

	/**
	 * Both getters return the live lists, so a later reload changes what callers hold.
	 */
	public List<String> getUserMessagePresets()
	{
		return userMessagePresets;
	}

	public List<String> getRoomMessagePresets()
	{
		return roomMessagePresets;
	}

	/**
	 * Returns category names as first keys, and map with preset names and actual messages as second keys.
	 */
	public Map<String, Map<String, String>> getUserActionPresets()
	{
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

		for (Entry<Integer, String> category : userActionPresetCategories.entrySet())
		{
			// Every category appears, even with an empty map when it has no messages; messages
			// whose parent_id matches no category are left out. Two categories sharing a name
			// collapse into one key, and which messages win is undefined because HashMap order is
			// unspecified.
			result.put(category.getValue(), new HashMap<String, String>());

			if (userActionPresetMessages.containsKey(category.getKey()))
			{
				for (Entry<String, String> preset : userActionPresetMessages.get(category.getKey()).entrySet())
				{
					result.get(category.getValue()).put(preset.getKey(), preset.getValue());
				}
			}
		}

		return result;
	}
}
