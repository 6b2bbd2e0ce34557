package ixlevan.rcon;

import ixlevan.storage.DatabaseResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Listens for remote console commands: one command a line, the command's name, one space, then
 * the payload. The names and the classes that run them come from system_rconcommands.
 */
public class RconServer extends ixlevan.System.Component
{
	private Map<String, RconCommandHandler> handlers = new HashMap<>();
	private boolean allowLocal;
	private ServerSocket listener;

	public RconServer(ixlevan.System system)
	{
		super(system);
	}

	/**
	 * Loads the commands; the class column is relative to ixlevan.rcon.commands, e.g. "user.UserBalanceUpdateCommand".
	 */
	@SneakyThrows
	public void reload()
	{
		Map<String, RconCommandHandler> tmpHandlers = new HashMap<>();

		try (DatabaseResult result = getDb().query("SELECT * FROM system_rconcommands WHERE enabled=1"))
		{
			while (result.row())
			{
				String className = result.getString("class");
				try
				{
					tmpHandlers.put(result.getString("command"), (RconCommandHandler) Class.forName("ixlevan.rcon.commands." + className).newInstance());
				}
				catch (Exception ex)
				{
					getLogger().error(this, String.format("Cannot register RCON command '%s'.", className));
				}
			}
		}

		handlers = tmpHandlers;
		getLogger().info(this, String.format("Loaded %d entries.", tmpHandlers.size()));
	}

	/**
	 * Lets peers on this machine (loopback) send commands.
	 */
	public void allowLocalCommands()
	{
		this.allowLocal = true;
	}

	/**
	 * @return True if listening on the port.
	 */
	public boolean start(int port)
	{
		try
		{
			this.listener = new ServerSocket();
			this.listener.bind(new InetSocketAddress(port));
		}
		catch (Exception ex)
		{
			getLogger().warning(this, String.format("Could not start listening on TCP port %d!", port));
			return false;
		}

		Thread acceptor = new Thread(this::acceptLoop, "RconServer");
		acceptor.setDaemon(true);
		acceptor.start();
		getLogger().info(this, String.format("Listening for RCON commands on TCP/%d.", port));
		return true;
	}

	private void acceptLoop()
	{
		ServerSocket listener = this.listener;
		while (!listener.isClosed())
		{
			try
			{
				Socket client = listener.accept();
				if (this.allowLocal && client.getInetAddress().isLoopbackAddress())
				{
					Thread reader = new Thread(() -> readCommands(client), "RconServer/Client");
					reader.setDaemon(true);
					reader.start();
				}
				else
				{
					getLogger().warning(this, String.format("Denied RCON connection from %s.", client.getInetAddress().getHostAddress()));
					client.close();
				}
			}
			catch (Exception ex)
			{
				// closed by stop
			}
		}
	}

	private void readCommands(Socket client)
	{
		try (Socket socket = client; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = in.readLine()) != null)
				execute(line);
		}
		catch (Exception ex)
		{
			// connection lost
		}
	}

	/**
	 * Runs one command line; a command that throws is logged and the listener goes on.
	 */
	private void execute(String line)
	{
		String[] parts = line.split(" ", 2);
		RconCommandHandler handler = this.handlers.get(parts[0]);
		if (handler == null)
		{
			getLogger().warning(this, String.format("Unknown RCON command '%s'.", parts[0]));
			return;
		}

		try
		{
			handler.handle(parts.length > 1 ? parts[1] : "");
			getLogger().info(this, String.format("Executed RCON command '%s'.", parts[0]));
		}
		catch (Exception ex)
		{
			getLogger().error(this, String.format("Error executing RCON command '%s'.", parts[0]), ex);
		}
	}

	/**
	 * Stops listening; does nothing when it never started.
	 */
	public void stop()
	{
		try
		{
			if (this.listener != null)
				this.listener.close();
		}
		catch (Exception ex)
		{
			// already closed
		}
	}
}
