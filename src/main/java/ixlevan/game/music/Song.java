/*
 * Plain holder for one song row filled by MusicManager.reload.
 */
package ixlevan.game.music;

public class Song {
	public int id;
	public String title;
	public String artist;
	public int length;
	public String data;
}
