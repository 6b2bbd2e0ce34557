package ixlevan.storage;

import ixlevan.core.SystemStats;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Database access over a connection pool; plain writes go through the update queue while it is
 * open.
 */
public class Database extends ixlevan.System.Component
{
	private DatabaseEndpoint endpoint;
	private DatabaseConnectionPool pool;
	private DatabaseUpdateQueue updateQueue;

	public Database(ixlevan.System system, DatabaseEndpoint endpoint)
	{
		super(system);
		this.endpoint = endpoint;
		this.pool = new DatabaseConnectionPool(this);
		this.updateQueue = new DatabaseUpdateQueue(this);
	}

	/**
	 * Verifies if the driver and pool settings have been set correctly.
	 *
	 * @return True if a database connection can be established.
	 */
	public boolean test()
	{
		// register driver
		final String driverClassName = getEndpoint().driver;
		try
		{
			// Any failure here, whether the class is missing or of the wrong type, is reported as
			// a missing driver.
			Driver driver = (Driver) Class.forName(driverClassName).newInstance();
			DriverManager.registerDriver(driver);
		}
		catch (Exception ex)
		{
			// driver not found, wrong path?
			getLogger().error(this, String.format("Can't find driver '%s', please copy the driver library to the local Java extensions directory (lib/ext).", driverClassName));
			return false;
		}

		// Borrows one connection and returns it at once, proving the endpoint accepts the login.
		DatabaseConnection test = pool.getConnection();
		if (test != null)
		{
			pool.releaseConnection(test);
			getLogger().info(this, String.format("Connected to %s.", endpoint));
			return true;
		}
		return false;
	}

	/**
	 * Executes the given SQL as an INSERT operation.
	 *
	 * @param sql An SQL query.
	 */
	public void execute(String sql)
	{
		// Counted even when the statement is only queued.
		SystemStats.executedQueries += 1;
		// While the queue is open the statement is deferred and this returns before any connection
		// is taken.
		if (updateQueue.isOpen())
		{
			updateQueue.enqueue(sql);
			return;
		}

		// Closing the wrapper returns it to the pool; the JDBC connection stays open.
		try (DatabaseConnection conn = pool.getConnection())
		{
			try (Statement st = conn.getInnerConnection().createStatement())
			{
				st.executeUpdate(sql);
			}
			catch (Exception ex)
			{
				// Errors, a missing connection among them, are logged and swallowed, so the caller
				// cannot see a failed write.
				getLogger().error(this, "Error during INSERT.", ex);
			}
		}
	}

	/**
	 * Executes the given SQL as an INSERT operation returning the generated key.
	 *
	 * @param sql An SQL query.
	 * @return The generated key on success, otherwise -1.
	 */
	public int executeReturnKey(String sql)
	{
		SystemStats.executedQueries += 1;
		// Never queued, since the key can only be read from a statement run now.
		try (DatabaseConnection conn = getPool().getConnection())
		{
			try (Statement st = conn.getInnerConnection().createStatement())
			{
				st.execute(sql, Statement.RETURN_GENERATED_KEYS);
				try (ResultSet keys = st.getGeneratedKeys())
				{
					// Returns -1 when the driver yields no key, such as when no row was inserted.
					if (keys.next())
						return keys.getInt(1);
				}
			}
		}
		catch (Exception ex)
		{
			getLogger().error(this, "Error during INSERT.", ex);
		}
		return -1;
	}

	/**
	 * Executes the given SQL as a SELECT operation returning the results.
	 *
	 * @note The caller must release the result after it's been used.
	 * @param sql An SQL query.
	 * @return A result.
	 */
	public DatabaseResult query(String sql)
	{
		SystemStats.executedQueries += 1;
		DatabaseConnection connection = pool.getConnection();
		if (connection != null)
		{
			try
			{
				// The statement stays open and the connection stays borrowed until the returned
				// result is closed.
				ResultSet result = connection.getInnerConnection().createStatement().executeQuery(sql);
				return new DatabaseResult(connection, result);
			}
			catch (SQLException ex)
			{
				getLogger().error(this, "Error during SELECT.", ex);
				// No result will own the connection, so it goes back to the pool here.
				pool.releaseConnection(connection);
			}
		}
		// Callers get the shared invalid result, never null; its reads return defaults.
		return DatabaseResult.INVALID_RESULT;
	}

	/**
	 * Executes the given SQL as a SELECT operation returning the first integer in the result.
	 *
	 * @param sql An SQL query.
	 * @return An integer on success, otherwise 0.
	 */
	public int queryInt(String sql)
	{
		SystemStats.executedQueries += 1;
		try (DatabaseConnection conn = pool.getConnection())
		{
			try (Statement st = conn.getInnerConnection().createStatement())
			{
				try (ResultSet rs = st.executeQuery(sql))
				{
					// An empty result and a SQL NULL also give 0, the same as an error.
					if (rs.next())
						return rs.getInt(1);
				}
			}
		}
		catch (Exception ex)
		{
			getLogger().error(this, "Error during SELECT.", ex);
		}
		return 0;
	}

	/**
	 * Executes the given SQL as a SELECT operation returning the first string in the result.
	 *
	 * @param sql An SQL query.
	 * @return A string on success, otherwise null.
	 */
	public String queryStr(String sql)
	{
		SystemStats.executedQueries += 1;
		try (DatabaseConnection conn = pool.getConnection())
		{
			try (Statement st = conn.getInnerConnection().createStatement())
			{
				try (ResultSet rs = st.executeQuery(sql))
				{
					// No row, a SQL NULL and an error all give null.
					if (rs.next())
						return rs.getString(1);
				}
			}
		}
		catch (Exception ex)
		{
			getLogger().error(this, "Error during SELECT.", ex);
		}
		return null;
	}

	/**
	 * Prepares the SQL and binds the values to its ? placeholders, in order.
	 */
	private PreparedStatement prepare(DatabaseConnection conn, String sql, Object... params) throws SQLException
	{
		PreparedStatement st = conn.getInnerConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}

	/**
	 * Executes the given SQL with its values bound to the ? placeholders, at once (never queued).
	 *
	 * @return The generated key on success, otherwise -1.
	 */
	public int executeReturnKey(String sql, Object... params)
	{
		SystemStats.executedQueries += 1;
		try (DatabaseConnection conn = getPool().getConnection(); PreparedStatement st = prepare(conn, sql, params))
		{
			st.executeUpdate();
			try (ResultSet keys = st.getGeneratedKeys())
			{
				if (keys.next())
					return keys.getInt(1);
			}
		}
		catch (Exception ex)
		{
			getLogger().error(this, "Error during INSERT.", ex);
		}
		return -1;
	}

	/**
	 * Executes the given SQL with its values bound to the ? placeholders, at once (never queued).
	 */
	public void execute(String sql, Object... params)
	{
		executeReturnKey(sql, params);
	}

	/**
	 * Executes the given SELECT with its values bound to the ? placeholders.
	 *
	 * @note The caller must release the result after it's been used.
	 * @return A result, or the invalid result on failure.
	 */
	public DatabaseResult query(String sql, Object... params)
	{
		SystemStats.executedQueries += 1;
		DatabaseConnection connection = pool.getConnection();
		if (connection != null)
		{
			try
			{
				return new DatabaseResult(connection, prepare(connection, sql, params).executeQuery());
			}
			catch (SQLException ex)
			{
				getLogger().error(this, "Error during SELECT.", ex);
				pool.releaseConnection(connection);
			}
		}
		return DatabaseResult.INVALID_RESULT;
	}

	/**
	 * Executes the given SELECT with its values bound to the ? placeholders.
	 *
	 * @return The first value in the result, otherwise null.
	 */
	private Object queryFirst(String sql, Object... params)
	{
		SystemStats.executedQueries += 1;
		try (DatabaseConnection conn = pool.getConnection(); PreparedStatement st = prepare(conn, sql, params); ResultSet rs = st.executeQuery())
		{
			if (rs.next())
				return rs.getObject(1);
		}
		catch (Exception ex)
		{
			getLogger().error(this, "Error during SELECT.", ex);
		}
		return null;
	}

	/**
	 * @return The first integer in the result of the SELECT with its values bound, otherwise 0.
	 */
	public int queryInt(String sql, Object... params)
	{
		Object value = queryFirst(sql, params);
		if (value instanceof Boolean)
			return (Boolean) value ? 1 : 0;
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/**
	 * @return The first string in the result of the SELECT with its values bound, otherwise null.
	 */
	public String queryStr(String sql, Object... params)
	{
		Object value = queryFirst(sql, params);
		return value == null ? null : value.toString();
	}

	public DatabaseEndpoint getEndpoint()
	{
		return endpoint;
	}

	public DatabaseConnectionPool getPool()
	{
		return pool;
	}

	public DatabaseUpdateQueue getUpdateQueue()
	{
		return updateQueue;
	}
}
