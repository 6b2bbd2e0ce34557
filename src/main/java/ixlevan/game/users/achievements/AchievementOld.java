/*
 * Achievement definition with a badge code and a linear pixel reward per level; getPixels adds
 * level × multiplier to the base.
 */
package ixlevan.game.users.achievements;

public class AchievementOld {
	public static final int START_LEVEL = 1;
	
	public int id;
	public int maxLevel;
	public String badge;
	public boolean badgeDynamicLevel;
	public int pixelsBase;
	public float pixelsMultiplier;
	
	public String getBadge(int level) {
		if (badgeDynamicLevel) {
			return badge + level;
		} else {
			return badge;
		}
	}
	
	public int getPixels(int level) {
		// Truncates toward zero. Example: base 10, multiplier 1.5, level 3 gives 10 + 4.5 = 14.5,
		// returned as 14.
		return (int) (pixelsBase + level * pixelsMultiplier);
	}
}
