package ixlevan.game.help;

/**
 * A row of help_topics: one question of the help tool with its answer.
 */
public class HelpTopic {
	public int id;
	public int categoryId;
	public String title;
	public String body;
	/** Listed among the important topics the client shows first. */
	public boolean important;
	/** Listed among the known issues. */
	public boolean knownIssue;
}
