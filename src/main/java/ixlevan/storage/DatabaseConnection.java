/*
 * Pairs one JDBC connection with its pool, an id and an availability flag. Closing the wrapper
 * does not close the JDBC connection; it hands the wrapper back to the pool, so try-with-resources
 * returns it after use.
 */
package ixlevan.storage;

import java.sql.Connection;

public class DatabaseConnection implements AutoCloseable
{

	public final long id;
	private final Connection connection;
	private final DatabaseConnectionPool pool;

	private long lastAccessTime;
	private boolean available;

	public DatabaseConnection(long id, Connection connection, DatabaseConnectionPool pool)
	{
		this.id = id;
		this.connection = connection;
		this.pool = pool;
	}

	/**
	 * Releases the connection to the pool.
	 */
	public void release()
	{
		getPool().releaseConnection(this);
	}

	public Connection getInnerConnection()
	{
		return connection;
	}

	public DatabaseConnectionPool getPool()
	{
		return pool;
	}

	public long getLastAccessTime()
	{
		return lastAccessTime;
	}

	public long getIdleSeconds()
	{
		return (System.currentTimeMillis() - lastAccessTime) / 1000;
	}

	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * Each change of the flag also stamps the access time that getIdleSeconds measures from, so
	 * both taking and releasing a connection restart its idle clock.
	 */
	public void available(boolean isAvailable)
	{
		this.available = isAvailable;
		this.lastAccessTime = System.currentTimeMillis();
	}

	@Override
	public void close()
	{
		release();
	}
}
