/*
 * Reads the first byte of each new connection to choose how it is served: a game client gets a
 * decoder, the shared encoder and a NetConnection added to its pipeline, then this handler removes
 * itself and a session starts; a policy request gets the crossdomain XML and closes after the
 * write; anything else is closed.
 */
package ixlevan.net;

import ixlevan.game.sessions.SessionManager;
import ixlevan.net.codec.ClientMessageDecoder;
import ixlevan.net.codec.ServerMessageEncoder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 * Class to check the initial handshake and decide
 * in which pipeline of the channel to send the data.
 */
public class NetHandshakeHandler extends FrameDecoder {
	private static final char MSG_MAGIC_GAME = '@';
	private static final char MSG_MAGIC_POLICYFILE = '<';
	private SessionManager sessionMgr;
	/**
	 * One encoder instance is added to the pipeline of every game connection this handler sets up.
	 */
	private ServerMessageEncoder encoder;
	
	public NetHandshakeHandler(SessionManager sessionMgr) {
		this.sessionMgr = sessionMgr;
		this.encoder = new ServerMessageEncoder();
	}
	
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		byte magic = buffer.readByte();
		
		// game client
		if (magic == MSG_MAGIC_GAME) {
			NetConnection conn = new NetConnection(channel);
			
			channel.getPipeline().addLast("decoder", new ClientMessageDecoder());
			channel.getPipeline().addLast("encoder", encoder);
			channel.getPipeline().addLast("handler", conn);
			// Once removed, later bytes go straight to the new decoder without a handshake check.
			channel.getPipeline().remove(this);
			
			sessionMgr.startSession(conn);
		} 
		// policy file
		else if (magic == MSG_MAGIC_POLICYFILE) {
			byte[] bytes = CrossdomainPolicy.getXml().getBytes();
			ChannelBuffer data = ChannelBuffers.buffer(bytes.length);
			data.writeBytes(bytes);
			
			channel.write(data).addListener(ChannelFutureListener.CLOSE);
		}
		// unknown
		else {
			channel.close();
			// Null tells FrameDecoder that no frame was produced.
			return null;
		}
		
		// Rewinds to the marked reader index and passes all readable bytes upstream as one frame.
		buffer.resetReaderIndex();
		
		return buffer.readBytes(buffer.readableBytes());
	}
	
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		ctx.getChannel().close();
	}
}
