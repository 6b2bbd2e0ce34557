package ixlevan.game.util;

/**
 * Checks values the client sends before the game stores them.
 */
public class SecurityUtil
{
	/**
	 * Checks a wall position of three parts split by spaces, for example ":w=3,2 l=12,34 r":
	 * the wall coordinates, the local offset on that wall and the side ('l' or 'r').
	 * @return The position rebuilt from its numbers, or null when it has another form.
	 */
	public static String validateWallPosition(String position)
	{
		if (position == null)
			return null;
		
		String[] parts = position.trim().split(" ");
		if (parts.length != 3 || !parts[0].startsWith(":w=") || !parts[1].startsWith("l="))
			return null;
		
		int[] wall = parsePair(parts[0].substring(3));
		int[] local = parsePair(parts[1].substring(2));
		if (wall == null || local == null)
			return null;
		
		if (!parts[2].equals("l") && !parts[2].equals("r"))
			return null;
		
		return ":w=" + wall[0] + "," + wall[1] + " l=" + local[0] + "," + local[1] + " " + parts[2];
	}
	
	/**
	 * Parses "x,y" into two ints, or null when it has another form.
	 */
	private static int[] parsePair(String pair)
	{
		String[] values = pair.split(",");
		if (values.length != 2)
			return null;
		
		try
		{
			return new int[] { Integer.parseInt(values[0]), Integer.parseInt(values[1]) };
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
