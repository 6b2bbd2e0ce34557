package ixlevan.net.codec;

import ixlevan.core.SystemStats;
import ixlevan.net.protocol.ClientMessage;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 * Cuts the client's stream into messages: 3 digits of length, then that many bytes of header
 * and body. One decoder a channel.
 */
public class ClientMessageDecoder extends FrameDecoder {
	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) {
		if (buffer.readableBytes() < 3)
			return null;

		buffer.markReaderIndex();
		byte[] prefix = new byte[3];
		buffer.readBytes(prefix);
		int length = WireCodec.decodeB64(prefix, 0, 3);

		if (buffer.readableBytes() < length) {
			buffer.resetReaderIndex();
			return null;
		}

		if (length < 2) {
			buffer.skipBytes(length);
			return null;
		}

		byte[] data = new byte[length];
		buffer.readBytes(data);
		SystemStats.receivedMessages++;
		SystemStats.receivedBytes += length + 3;
		return new ClientMessage(data);
	}
}
