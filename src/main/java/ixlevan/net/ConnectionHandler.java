package ixlevan.net;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;

/**
 * Handles creation and disconnecting of connections. Will use the {@link #server} to
 * double check stuff.
 */
public class ConnectionHandler extends SimpleChannelHandler {
	/**
	 * The server that created this handler.
	 */
	private NetServer server;

	/**
	 * Known channels.
	 */
	private ChannelGroup channels;

	/**
	 * Creates a new {@link ConnectionHandler} for the specified server and using the specified channel group.
	 * @param server The server that created this handler.
	 * @param channels Known channels.
	 */
	public ConnectionHandler(NetServer server, ChannelGroup channels) {
		this.server = server;
		this.channels = channels;
	}

	@Override
	public void channelOpen(ChannelHandlerContext cxt, ChannelStateEvent e) {
		Channel channel = cxt.getChannel();
		if (this.server.allowChannel(channel)) {
			this.channels.add(cxt.getChannel());
		} else
			channel.close();
	}

	@Override
	public void channelClosed(ChannelHandlerContext cxt, ChannelStateEvent e) {
		this.channels.remove(cxt.getChannel());
	}
}
