/*
 * Static counters shared across the process for connections, messages, bytes and queries. reset
 * zeroes every counter except executedQueries.
 */
package ixlevan.core;

public class SystemStats
{
	public static long acceptedConnections;
	public static long sentMessages;
	public static long sentBytes;
	public static long receivedMessages;
	public static long receivedBytes;
	public static long executedQueries;
	
	public static void reset()
	{
		acceptedConnections = 0;
		sentMessages = 0;
		sentBytes = 0;
		receivedMessages = 0;
		receivedBytes = 0;
	}
}
