package ixlevan.game.util;

/**
 * Provides some utilities for gesture stuff.
 */
public class ChatUtil
{
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_SMILE = 1;
	private static final int GESTURE_ANGRY = 2;
	private static final int GESTURE_SURPRISED = 3;
	private static final int GESTURE_SAD = 4;
	
	/**
	 * Detects chat gesture from a given chat line.
	 * @param text The chat that was inputted.
	 * @return Int required for gestures.
	 */
	public static int getChatGesture(String text)
	{
		text = text.toLowerCase();
		for (String word : text.split(" "))
		{
			if (word.equals(":)") || word.equals(":d") || word.equals("=]") || word.equals("=d") || word.equals(":>"))  return GESTURE_SMILE;
			else if (word.equals(">:(") || word.equals(":@")) return GESTURE_ANGRY;
			else if (word.equals(":o") || word.equals("=o")) return GESTURE_SURPRISED;
			else if (word.equals(":(") || word.equals(";(") || word.equals("=[") || word.equals(":'(")) return GESTURE_SAD;
		}
		return GESTURE_NONE;
	}
}
