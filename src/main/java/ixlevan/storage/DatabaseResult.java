/*
 * A valid result keeps its pooled connection until close, which closes the statement and hands the
 * connection back to the pool. Getters read the current row by column name. On an SQL error, or on
 * an invalid result, they log the error or do nothing and return false, 0 or null instead of
 * throwing. query runs new SQL on the same statement, replacing the current rows.
 */
package ixlevan.storage;

import ixlevan.core.SystemStats;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Wraps a {@link ResultSet} together with the pooled connection it was read from.
 */
public class DatabaseResult implements AutoCloseable
{

	/**
	 * Shared invalid instance returned when a query fails; every call on it gives a default and
	 * close does nothing, so callers can close it like any other result.
	 */
	public static final DatabaseResult INVALID_RESULT = new DatabaseResult();

	private boolean valid;
	private DatabaseConnection connection;
	private ResultSet result;

	public DatabaseResult()
	{
		this.valid = false;
	}

	public DatabaseResult(DatabaseConnection connection, ResultSet result)
	{
		this.connection = connection;
		this.result = result;
		this.valid = true;
	}

	/**
	 * The connection goes back to the pool in the finally block, even when closing the statement
	 * fails; closing the statement also closes its result set.
	 */
	private void release()
	{
		if (valid)
		{
			try
			{
				result.getStatement().close();
			}
			catch (SQLException ex)
			{
				onError("closing statement", ex);
			}
			finally
			{
				connection.getPool().releaseConnection(connection);
			}
		}
	}

	public boolean isValid()
	{
		return valid;
	}

	/**
	 * Must be called before the first getter, because a new result set is positioned before its
	 * first row; returns false past the last row or on error.
	 */
	public boolean row()
	{
		if (valid)
		{
			try
			{
				return result.next();
			}
			catch (SQLException ex)
			{
				onError("going to next row", ex);
				return false;
			}
		}
		return false;
	}

	public boolean getBoolean(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getBoolean(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting boolean value", ex);
				return false;
			}
		}
		return false;
	}

	public byte getByte(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getByte(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting byte value", ex);
				return 0;
			}
		}
		return 0;
	}

	public int getInt(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getInt(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting int value", ex);
				return 0;
			}
		}
		return 0;
	}

	public float getFloat(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getFloat(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting float value", ex);
			}
		}
		return 0.0f;
	}

	public long getLong(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getLong(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting long value", ex);
				return 0;
			}
		}
		return 0;
	}

	public String getString(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getString(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting string value", ex);
				return null;
			}
		}
		return null;
	}

	public Timestamp getTimestamp(String columnName)
	{
		if (valid)
		{
			try
			{
				return result.getTimestamp(columnName);
			}
			catch (SQLException ex)
			{
				onError("getting timestamp value", ex);
				return null;
			}
		}
		return null;
	}

	/**
	 * Milliseconds since the epoch for the timestamp column, or 0 when the column is SQL NULL or
	 * cannot be read.
	 */
	public long getTime(String columnName)
	{
		Timestamp t = getTimestamp(columnName);
		return (t != null) ? t.getTime() : 0;
	}

	public void query(String sql)
	{
		if (valid)
		{
			SystemStats.executedQueries += 1;
			try
			{
				// The old rows are closed and the same statement is run again, so the connection
				// stays held and the caller still closes only this one object.
				Statement st = result.getStatement();
				result.close();
				result = st.executeQuery(sql);
			}
			catch (SQLException ex)
			{
				onError("executing additional query", ex);
			}
		}
	}

	/**
	 * Logs through the pool's logger, naming the operation; it reads the connection field, which
	 * is set only on valid results, and only valid results reach it.
	 */
	private void onError(String operation, Exception ex)
	{
		connection.getPool().getLogger().error("DatabaseResult", String.format("Error in operation '%s'.", operation), ex);
	}

	@Override
	public void close()
	{
		release();
	}
}
