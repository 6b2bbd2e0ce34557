package ixlevan.game.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.util.StringUtil;

/**
 * Provides the random numbers and small conversions the game uses.
 */
public class GameUtil
{
	/**
	 * One generator shared by the whole game; SessionManager reseeds it now and then.
	 */
	private static final Random random = new Random();
	
	/**
	 * Seeds the shared generator anew.
	 */
	public static void reseedRandom()
	{
		random.setSeed(System.nanoTime());
	}
	
	/**
	 * Returns a random int from min to max, both ends included: getRandomInt(1, 6) gives 1 to 6.
	 * A max below min gives min.
	 */
	public static int getRandomInt(int min, int max)
	{
		if (max <= min)
			return min;
		
		return min + random.nextInt(max - min + 1);
	}
	
	/**
	 * Returns a random change from min to max, both ends included, as getRandomInt does.
	 */
	public static int getRandomDelta(int min, int max)
	{
		return getRandomInt(min, max);
	}
	
	/**
	 * Returns true with the given chance, from 0.0 (never) to 1.0 (always).
	 */
	public static boolean getRandomBool(double chance)
	{
		return random.nextDouble() < chance;
	}
	
	/**
	 * Returns a random element of the array, or null when it is empty.
	 */
	public static <T> T getRandomElement(T[] array)
	{
		if (array == null || array.length == 0)
			return null;
		
		return array[random.nextInt(array.length)];
	}
	
	/**
	 * Returns a random element of the collection, or null when it is empty.
	 */
	public static <T> T getRandomElement(Collection<T> collection)
	{
		if (collection == null)
			return null;
		
		// The size is read once; a collection that shrinks meanwhile gives null
		int size = collection.size();
		if (size == 0)
			return null;
		
		int index = random.nextInt(size);
		if (collection instanceof List)
		{
			try
			{
				return ((List<T>) collection).get(index);
			}
			catch (IndexOutOfBoundsException ex)
			{
				return null;
			}
		}
		
		Iterator<T> iterator = collection.iterator();
		for (int i = 0; i < index && iterator.hasNext(); i++)
			iterator.next();
		
		return iterator.hasNext() ? iterator.next() : null;
	}
	
	/**
	 * Returns the number of room pulses in the given seconds: with RoomInstance.PULSE_INTERVAL
	 * 500 ms, 1 second gives 2 pulses.
	 */
	public static int secondsToRoomPulses(int seconds)
	{
		return (int) ((seconds * 1000L) / RoomInstance.PULSE_INTERVAL);
	}
	
	/**
	 * Parses an int leniently, as StringUtil.parseInt does.
	 */
	public static int parseInt(String str)
	{
		return StringUtil.parseInt(str);
	}
	
	/**
	 * Returns the whole days passed since the given time in milliseconds.
	 */
	public static int daysSince(long timeMs)
	{
		return daysBetween(timeMs, System.currentTimeMillis());
	}
	
	/**
	 * Returns the whole days from one time to another, both in milliseconds; negative when the
	 * second lies before the first.
	 */
	public static int daysBetween(long fromMs, long toMs)
	{
		return (int) TimeUnit.MILLISECONDS.toDays(toMs - fromMs);
	}
}
