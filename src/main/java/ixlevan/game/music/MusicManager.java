/*
 * Keeps an in-memory table of songs keyed by id, filled from the songs database table. reload must
 * run before getSong can return anything; SongDisk resolves disk items through getSong, and
 * songs() reports how many were loaded.
 */
package ixlevan.game.music;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

public class MusicManager extends GameManager.Component {
	private Map<Integer, Song> songs;
	
	public MusicManager(GameManager gameMgr) {
		super(gameMgr);
		
		this.songs = new HashMap<Integer, Song>();
	}
	
	/* methods */
	@SneakyThrows
	public void reload() {
		// Clearing first means rows deleted from the table disappear on reload, and a duplicate id
		// keeps the last row read.
		this.songs.clear();
		
		try (DatabaseResult result = this.getDb().query("SELECT * FROM songs")) {
			while (result.row()) {
				Song song = new Song();
				song.id = result.getInt("id");
				song.artist = result.getString("artist");
				song.title = result.getString("title");
				song.length = result.getInt("length");
				song.data = result.getString("data");
				this.songs.put(song.id, song);
			}
		}
		
		this.getLogger().info(this, String.format("Loaded %d songs.", this.songs.size()));
	}
	
	/* getters */
	public Song getSong(int id) {
		return this.songs.get(id);
	}
	
	public int songs() {
		return this.songs.size();
	}
}
