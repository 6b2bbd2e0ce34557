/*
 * Holds fixed connection settings: URL, user, password, driver class and the connection limit.
 * toString returns only the URL, so log lines that print an endpoint do not show the credentials.
 */
package ixlevan.storage;

public class DatabaseEndpoint
{
	public final String user;
	public final String password;
	public final String url;
	public final String driver;
	public final int maxConnections;

	public DatabaseEndpoint(String user, String password, String url, String driver, int maxConnections)
	{
		this.user = user;
		this.password = password;
		this.url = url;
		this.driver = driver;
		this.maxConnections = maxConnections;
	}

	@Override
	public String toString()
	{
		return url;
	}
}
