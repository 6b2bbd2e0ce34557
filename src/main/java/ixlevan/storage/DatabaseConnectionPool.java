/*
 * Pools connections in a list, and every change to that list happens while synchronized on the
 * list itself. getConnection hands out the first open idle connection, opens a new one while under
 * the endpoint's limit, or waits briefly for a release. releaseConnection marks a connection idle
 * and wakes one waiter. A monitor thread, started by startMonitor and ended by stopMonitor, wakes
 * every 30 seconds and closes idle connections.
 */
package ixlevan.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseConnectionPool extends ixlevan.System.Component implements Runnable
{

	private Database database;
	private List<DatabaseConnection> connections;
	/**
	 * Next id to hand out; it is only read and incremented under the list lock, so ids rise from 0
	 * without repeats.
	 */
	private long connectionCounter;

	private Thread monitor;
	private boolean monitorAlive;

	public DatabaseConnectionPool(Database database)
	{
		super(database.getSystem());
		this.database = database;
		this.connections = new ArrayList<>();
	}

	public DatabaseConnection getConnection()
	{
		synchronized (connections)
		{
			// get available connection, remove if dead
			Iterator<DatabaseConnection> iterator = connections.iterator();
			while (iterator.hasNext())
			{
				DatabaseConnection conn = iterator.next();
				if (conn.isAvailable())
				{
					// check if alive
					try
					{
						// A closed connection found idle is dropped and the scan goes on; if
						// isClosed itself throws, that connection is skipped but left in the list.
						if (conn.getInnerConnection().isClosed())
						{
							iterator.remove();
							getLogger().warning(this, String.format("Connection #%d was dead but still in the available connections list, removed.", conn.id));
							continue;
						}
						// Marking it busy while still holding the lock keeps a second caller from
						// taking the same connection.
						conn.available(false);
						return conn;
					}
					catch (SQLException e)
					{
					}
				}
			}

			DatabaseEndpoint ep = database.getEndpoint();
			// A limit of zero or less means no limit, so the pool never waits. For example, with a
			// limit of 5 and 5 connections all busy, the caller waits; with 4, a fifth connection
			// is opened.
			if (ep.maxConnections > 0 && connections.size() >= ep.maxConnections)
			{
				// no connections available, wait x seconds
				try
				{
					int maxWaitSeconds = 2;
					// Waits up to 2 seconds; a connection released meanwhile is taken through the
					// normal path, otherwise this returns null.
					connections.wait(maxWaitSeconds * 1000);
					// wait gives up the lock, so releaseConnection can mark a connection idle and
					// notify; if any idle connection is found afterwards, the whole search starts
					// again.
					for (DatabaseConnection conn : connections)
						if (conn.isAvailable())
							return this.getConnection();
				}
				catch (InterruptedException ex)
				{
					return this.getConnection();
				}

				getLogger().warning(this, "No available connections, not allowed to open a new connection and waiting for returning connections timed out.");
				return null;
			}
			else
			{
				// open new connection
				try
				{
					// open
					Connection innerConn = DriverManager.getConnection(ep.url, ep.user, ep.password);
					// The new connection is marked idle and added before the recursive call, so it
					// is handed out, and marked busy, by the normal scan.
					DatabaseConnection conn = new DatabaseConnection(connectionCounter++, innerConn, this);
					conn.available(true);

					// add & return
					connections.add(conn);
					getLogger().debug(this, String.format("Opened connection to %s. (poolsize=%d)", ep.url, connections.size()));
					return getConnection();
				}
				catch (Exception ex)
				{
					getLogger().error(this, ex.getMessage());
					return null;
				}
			}
		}
	}

	public void releaseConnection(DatabaseConnection conn)
	{
		if (conn != null)
		{
			synchronized (connections)
			{
				conn.available(true);
				// notify wakes at most one caller waiting in getConnection; it must run inside the
				// lock that the wait uses.
				connections.notify();
			}
		}
	}

	public int size()
	{
		return connections.size();
	}

	public void startMonitor()
	{
		if (!monitorAlive)
		{
			monitor = new Thread(this, this.toString());
			monitor.setPriority(Thread.MIN_PRIORITY);
			monitorAlive = true;
			monitor.start();
		}
	}

	public void stopMonitor()
	{
		if (monitorAlive)
		{
			monitorAlive = false;
			monitor.interrupt();
		}
	}

	@Override
	public void run()
	{
		final int maxIdleSeconds = 60;
		final int cleanupInterval = 30;

		while (monitorAlive)
		{
			// wait
			try
			{
				// stopMonitor clears the flag and then interrupts, so this sleep ends at once and
				// the loop breaks.
				Thread.sleep(cleanupInterval * 1000);
			}
			catch (InterruptedException ex)
			{
				break;
			}

			// close idle connections
			int count = 0;
			synchronized (connections)
			{
				Iterator<DatabaseConnection> iterator = connections.iterator();
				while (iterator.hasNext())
				{
					DatabaseConnection conn = iterator.next();
					if (conn.isAvailable())
					{
						// Only idle connections that have gone strictly more than 60 seconds since
						// their last flag change are closed; a busy connection is never closed
						// here.
						if (conn.getIdleSeconds() > maxIdleSeconds)
						{
							// remove idle connection
							iterator.remove();
							try
							{
								conn.getInnerConnection().close();
							}
							catch (SQLException ex)
							{
							}
							count += 1;
						}
					}
				}
			}

			// report closed connections
			if (count > 0)
			{
				getLogger().debug(this, String.format("Closed %d idle connection(s)!", count));
			}
		}
	}
}
