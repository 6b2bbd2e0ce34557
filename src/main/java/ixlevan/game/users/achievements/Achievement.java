/*
 * Holds one achievement group from the achievements table, with one Level per row, kept in the
 * order the rows were read.
 */
package ixlevan.game.users.achievements;

import java.util.ArrayList;
import java.util.List;

public class Achievement {
	public int id;
	public String group;
	public String category;
	public List<Level> levels;

	{
		levels = new ArrayList<>();
	}
	
	public static class Level {
		public int num;
		public int requiredProgress;
		public int rewardPixels;
		public int rewardScore;
	}
}
