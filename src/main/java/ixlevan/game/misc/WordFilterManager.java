package ixlevan.game.misc;

import ixlevan.game.GameManager;
import ixlevan.game.util.WordFilter;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

/**
 * Manages word filter.
 */
public class WordFilterManager extends GameManager.Component {
	/* Filter instance */
	private WordFilter filter;
	
	public WordFilterManager(GameManager gameMgr) {
		super(gameMgr);
		// The filter is the shared instance, so changes here affect every user of
		// WordFilter.getInstance().
		this.filter = WordFilter.getInstance();
	}
	
	/**
	 * Reloads word filter and tries to reload as enabled
	 * state from configuration. Also reloads censor character
	 * from configuration.
	 */
	@SneakyThrows
	public void reload() {
		this.filter.setEnabled(getConfig().getBool("game.wordfilter.enabled"));
		// The censor falls back to "$#!*@" when the key is not configured.
		this.filter.setCensor(getConfig().get("game.wordfilter.censor", "$#!*@"));
		// Clearing before loading drops words deleted from the table since the last load.
		this.filter.clear();
		try (DatabaseResult result = this.getDb().query("SELECT word FROM system_wordfilter")) {
			while (result.row()) {
				this.filter.addWord(result.getString("word"));
			}
		}
		getLogger().info(this, String.format("Loaded %d words, censor='%s', enabled=%s.", 
				this.filter.words(), this.filter.getCensor(), this.filter.isEnabled()));
	}
	
	/**
	 * Adds new word to filter.
	 * 
	 * @param word The word.
	 * @return True if operation succeed.
	 */
	public boolean addWord(String word) {
		// The table is written only when the filter accepts the change, so a rejected word leaves
		// the database untouched.
		boolean success = this.filter.addWord(word);
		if (success) {
			getDb().execute("INSERT INTO system_wordfilter(word) VALUES ('" + SQLHelper.escape(word) + "')");
		}
		return success;
	}
	
	/**
	 * Removes existing word from filter.
	 * 
	 * @param word Word which to remove.
	 * @return True if operation succeed.
	 */
	public boolean removeWord(String word) {
		boolean success = this.filter.removeWord(word);
		if (success) {
			getDb().execute("DELETE FROM system_wordfilter WHERE word='" + SQLHelper.escape(word) + "'");
		}
		return success;
	}
	
	public int words() {
		return this.filter.words();
	}
}
