/*
 * Lets the server admit or refuse each newly opened channel, keeping admitted channels in the
 * shared group passed in, from open until close.
 */
package ixlevan.net;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;

/**
 * Netty handler that takes care of connection management.
 */
public class ConnectionManagementHandler extends SimpleChannelHandler {
	private NetServer server;
	private ChannelGroup channels;
	
	public ConnectionManagementHandler(NetServer server, ChannelGroup channels) {
		this.server = server;
		this.channels = channels;
	}
	
	@Override
	public void channelOpen(ChannelHandlerContext cxt, ChannelStateEvent e) {
		Channel channel = cxt.getChannel();
		
		// A refused channel is closed at once and never joins the group.
		if (server.allowChannel(channel))
			channels.add(cxt.getChannel());
		else
			channel.close();
	}

	@Override
	public void channelClosed(ChannelHandlerContext cxt, ChannelStateEvent e) {
		// Runs for every closed channel, so the group drops it and holds only open ones.
		channels.remove(cxt.getChannel());
	}
}
