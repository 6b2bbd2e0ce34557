/*
 * Keeps help categories and topics in memory and serves lookups from them. reload queries
 * categories first, then topics. It attaches each topic to its category and adds it to the
 * important and known-issue lists as its flags say. The getters return the collections from the
 * last reload that finished. Both maps are LinkedHashMaps filled from id-ordered queries, so they
 * iterate in ascending id.
 */
package ixlevan.game.help;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The help tool's categories and topics, read from help_categories and help_topics.
 */
public class HelpTool extends GameManager.Component {
	/**
	 * Keyed by category id; each category's own topics list is filled during reload.
	 */
	private Map<Integer, HelpCategory> categories;
	private Map<Integer, HelpTopic> topics;
	private List<HelpTopic> importantTopics;
	private List<HelpTopic> knownIssues;
	
	public HelpTool(GameManager gameMgr) {
		super(gameMgr);
		// Empty until reload() runs, so lookups return null before then.
		categories = Collections.emptyMap();
		topics = Collections.emptyMap();
		importantTopics = Collections.emptyList();
		knownIssues = Collections.emptyList();
	}
	
	@SneakyThrows
	public void reload() {
		// Built in local collections and assigned only after every row is read, so readers never
		// see a half-filled tool.
		Map<Integer, HelpCategory> tmpCategories = new LinkedHashMap<>();
		Map<Integer, HelpTopic> tmpTopics = new LinkedHashMap<>();
		List<HelpTopic> tmpImportant = new ArrayList<>();
		List<HelpTopic> tmpKnownIssues = new ArrayList<>();
		
		// Ordered by id, so the map and each category's topic list iterate in ascending id.
		try (DatabaseResult result = getDb().query("SELECT * FROM help_categories ORDER BY id ASC")) {
			while (result.row()) {
				HelpCategory category = new HelpCategory();
				category.id = result.getInt("id");
				category.name = result.getString("name");
				tmpCategories.put(category.id, category);
			}
		}
		
		// A topic whose category is missing is still found by id and in the two lists.
		try (DatabaseResult result = getDb().query("SELECT * FROM help_topics ORDER BY id ASC")) {
			while (result.row()) {
				HelpTopic topic = new HelpTopic();
				topic.id = result.getInt("id");
				topic.categoryId = result.getInt("category_id");
				topic.title = result.getString("title");
				topic.body = result.getString("body");
				topic.important = result.getBoolean("important");
				topic.knownIssue = result.getBoolean("known_issue");
				tmpTopics.put(topic.id, topic);
				
				// This lookup only works because categories are read before topics; a topic with
				// an unknown category_id is simply not attached.
				HelpCategory category = tmpCategories.get(topic.categoryId);
				if (category != null) {
					category.topics.add(topic);
				}
				if (topic.important) {
					tmpImportant.add(topic);
				}
				if (topic.knownIssue) {
					tmpKnownIssues.add(topic);
				}
			}
		}
		
		// If either query throws, reload exits before this point and the previous collections stay
		// in place.
		categories = tmpCategories;
		topics = tmpTopics;
		importantTopics = tmpImportant;
		knownIssues = tmpKnownIssues;
		
		getLogger().info(this, String.format("Loaded %d help categories and %d topics.", categories.size(), topics.size()));
	}
	
	/**
	 * Returns a view of the current map, so a collection already handed out keeps showing the old
	 * data after a reload swaps the map.
	 */
	public Collection<HelpCategory> getAllCategories() {
		return categories.values();
	}
	
	public Collection<HelpTopic> getAllTopics() {
		return topics.values();
	}
	
	/**
	 * Returns the list itself rather than a copy; after a reload it is a mutable ArrayList.
	 */
	public List<HelpTopic> getImportantTopics() {
		return importantTopics;
	}
	
	public List<HelpTopic> getKnownIssues() {
		return knownIssues;
	}
	
	public HelpCategory getCategory(int categoryId) {
		return categories.get(categoryId);
	}
	
	public HelpTopic getTopic(int topicId) {
		return topics.get(topicId);
	}
}
