package ixlevan.net.codec;

import ixlevan.core.SystemStats;
import ixlevan.net.protocol.ServerMessage;

import java.nio.charset.StandardCharsets;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler.Sharable;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * Turns server messages into bytes. Holds no state, so every channel shares one; anything that
 * is not a ServerMessage, such as a ChannelBuffer, passes through.
 */
@Sharable
public class ServerMessageEncoder extends OneToOneEncoder {
	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) {
		if (!(msg instanceof ServerMessage))
			return msg;

		byte[] bytes = msg.toString().getBytes(StandardCharsets.UTF_8);
		SystemStats.sentMessages++;
		SystemStats.sentBytes += bytes.length;
		return ChannelBuffers.wrappedBuffer(bytes);
	}
}
