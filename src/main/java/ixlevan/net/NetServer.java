package ixlevan.net;

import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;
import ixlevan.util.NamedThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.util.ThreadNameDeterminer;
import org.jboss.netty.util.ThreadRenamingRunnable;

/**
 * Listens to game connections. Keeps track of connections and blacklist.
 */
public class NetServer extends ixlevan.System.Component {
	/**
	 * The server socket.
	 */
	private ServerBootstrap server;
	
	/**
	 * The listener of the server.
	 */
	private Channel listener;
	
	/**
	 * Keeps track of open channels.
	 */
	private ChannelGroup channels;
	
	/**
	 * Blacklisted IP addresses.
	 */
	private List<String> blacklist;
	
	/**
	 * Boss pool.
	 */
	private ExecutorService bossExecutor;
	
	/**
	 * Worker pool.
	 */
	private ExecutorService workerExecutor;
	
	/**
	 * Creates a new connection listener.
	 * @param system Instance of the current running system.
	 */
	public NetServer(ixlevan.System system) {
		super(system);
		
		this.server = null;
		this.listener = null;
		this.channels = new DefaultChannelGroup();
		this.blacklist = new ArrayList<String>();
		
		ThreadRenamingRunnable.setThreadNameDeterminer(ThreadNameDeterminer.CURRENT);
		
		// create thread pools / enforce name
		this.bossExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("NetServer/Boss #%d"));
		this.workerExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("NetServer/Worker #%d"));
	}
	
	/**
	 * Start listener process, has to be called before accepting clients.
	 * Will reuse existing resources.
	 * @param port Port to listen to.
	 * @return True if listening.
	 */
	public boolean start(int port) {
		if (this.server != null)
			return false;
		
		ServerBootstrap server = new ServerBootstrap(new NioServerSocketChannelFactory(this.bossExecutor, this.workerExecutor));
		
		final ChannelHandler management = new ConnectionHandler(this, this.channels);

		server.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				// The handshake handler keeps the bytes of its channel, so each channel has its own.
				return Channels.pipeline(management, new HandshakeHandler(getSystem().getGameMgr().getSessionMgr()));
			}
		});
		
		try {
			Channel listener = server.bind(new InetSocketAddress(port));
			if (listener.isOpen()) {
				this.server = server;
				this.listener = listener;
				getLogger().info(this, String.format("Listening for game connections on TCP/%d.", port));
				return true;
			}
		} catch (Exception cantbind) {
			// ignore
		}
		
		getLogger().warning(this, String.format("Could not start listening on TCP port %d! Port is already taken/security error?", port));
		return false;
	}
	
	/**
	 * Stops the listener. Socket and hosted resources may be reused.
	 */
	public void stop() {
		if (this.server != null) {
			this.listener.close();
			this.listener = null;
			this.server = null;
			getLogger().debug(this, "Closed listener.");
		}
	}
	
	/**
	 * Cleans up all resources, kicks all players, leaves server in dead state, ready for garbage collection.
	 */
	public void close() {
		this.channels.close();
		this.channels.clear();
		
		this.bossExecutor.shutdownNow();
		this.workerExecutor.shutdownNow();
		
		this.server = null;
	}
	
	/**
	 * Checks if a given IP is (still) blacklisted.
	 * Executes a cached request, so it's recommend to use this method instead of querying the database.
	 * @param ip IP (string) to check.
	 * @return Is it blacklisted?
	 */
	public boolean ipIsBlacklisted(String ip) {
		synchronized (this.blacklist) {
			return this.blacklist.contains(ip);
		}
	}
	
	/**
	 * Reloads the IP blacklist, with exclusive access to the blacklist.
	 */
	@SneakyThrows
	public void reloadBlacklist() {
		synchronized (this.blacklist) {
			this.blacklist.clear();
			try (DatabaseResult result = getDb().query("SELECT ip FROM system_ipblacklist")) {
				while (result.row())
					this.blacklist.add(result.getString("ip"));
			}
			getLogger().info(this, String.format("Loaded %d blacklisted IP(s).", this.blacklist.size()));
		}
	}
	
	/**
	 * Blacklists the specified IP with a comment. Automatically adds to database. Does nothing if IP is already blacklisted.
	 * @param ip IP string to blacklist.
	 * @param info Info message (why is it blacklisted?)
	 */
	public void blacklistIp(String ip, String info) { 
		if (ipIsBlacklisted(ip))
			return;
		
		synchronized (this.blacklist) {
			this.blacklist.add(ip);
		}
		
		getDb().execute("INSERT INTO system_ipblacklist(ip,timestamp,info) VALUES "
				+ "('" + SQLHelper.escape(ip) + "','" 
				+ SQLHelper.getDateTime() + "','"
				+ SQLHelper.escape(info)  + "')");
		getLogger().info(this, String.format("Blacklisted IP address %s (\"%s\").", ip, info));
	}
	
	/**
	 * Checks if a channel can connect to this server (in regards to blacklist and per-host connection limits).
	 * @param channel Channel to check.
	 * @return True if permitted.
	 */
	public boolean allowChannel(Channel channel) {
		InetAddress address = ((InetSocketAddress) channel.getRemoteAddress()).getAddress();
		if (ipIsBlacklisted(address.getHostAddress())) {
			getLogger().warning(this, String.format("Denying connection request from %s, because this IP is blacklisted.", address.getHostAddress()));
			return false;
		}
		
		int limit = getConfig().getInt("net.max.per.ip", 0);
		
		if (limit > 0) {
			int count = 0;
			for (Channel entry : this.channels) {
				InetAddress entryAddress = ((InetSocketAddress) entry.getRemoteAddress()).getAddress();
				if (entryAddress.equals(address))
					if (++count == limit) {
						getLogger().info(this, String.format("Denying connection request from %s, because this host already has %d open connections. (max)", address.getHostAddress(), count));
						return false;
					}
			}
		}
		
		return true;
	}
}
