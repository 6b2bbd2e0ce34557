package ixlevan.net;

import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

import java.net.InetSocketAddress;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * Handler for the socket connection.
 */
public class NetConnection extends SimpleChannelHandler {
	private final Channel channel;
	private final String ipAddress;
	private CommunicationHandler handler;
	
	/**
	 * Initialises a new instance of the class with the given connection.
	 * @param channel The connection.
	 */
	public NetConnection(Channel channel) {
		this.channel = channel;
		// A local session has no channel.
		this.ipAddress = channel == null ? null : ((InetSocketAddress) channel.getRemoteAddress()).getAddress().getHostAddress();
	}
	
	/**
	 * The empty write lets earlier queued writes go out before the close listener shuts the
	 * channel.
	 */
	public void close() {
		if (channel.isOpen())
			channel.write(ChannelBuffers.EMPTY_BUFFER).addListener(ChannelFutureListener.CLOSE);
	}
	
	/**
	 * The handler is null until setHandler is called, so it is only notified when one is set.
	 */
	private void requestClose(String reason) {
		close();
		
		if (handler != null)
			handler.onNetClose(reason);
	}
	
	@Override
    public void disconnectRequested(ChannelHandlerContext ctx, ChannelStateEvent e) {
		requestClose("disconnected by user");
	}
	
	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
		requestClose("connection closed");
	}
	
	public boolean isOpen() {
		return channel.isOpen();
	}
	
	/**
	 * When the channel is not writable, the message is dropped without notice.
	 */
	public void send(ServerMessage msg) {
		if (channel.isWritable()) {
			channel.write(msg);
		}
	}
	
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		// Messages of any other type are ignored.
		if (e.getMessage() instanceof ClientMessage)
			handler.onNetNewMessage((ClientMessage) e.getMessage());
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		requestClose("disconnected by user");
	}
	
	public CommunicationHandler getHandler() {
		return handler;
	}
	
	public void setHandler(CommunicationHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Gets the client's IP address.
	 * 
	 * @return The client's IP address.
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	/**
	 * Interface for the communicating part.
	 */
	public interface CommunicationHandler {
		
		/**
		 * Method to execute when there is a new message from the channel.
		 * 
		 * @param msg The message.
		 */
		public void onNetNewMessage(ClientMessage msg);
		
		/**
		 * (Forced) closure.
		 * @param reason The reason/message.
		 */
		public void onNetClose(String reason);
		
	}
}
