package ixlevan.game.help;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of help_categories with the topics that belong to it.
 */
public class HelpCategory {
	public int id;
	public String name;
	public List<HelpTopic> topics = new ArrayList<>();
}
