/*
 * Reads the first byte a client sends to decide what the connection is. A game byte rebuilds the
 * channel's pipeline with a message decoder, this handler's encoder and a new NetConnection as the
 * handler, removes this handler and starts a session. A policy byte answers with the crossdomain
 * policy XML and closes the channel once the write finishes, and any other byte closes the
 * channel. Exceptions also close the channel.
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
 * Handles handshake stuff, and policy file. Will replace both
 * handler and decoder with appropriate ones.
 */
public class HandshakeHandler extends FrameDecoder {
    /**
     * Byte identifying the policy file.
     */
    private static final byte MSG_MAGIC_POLICYFILE = 60;
    /**
     * Byte identifying that the client connected.
     */
    private static final byte MSG_MAGIC_GAME = 64;

    private SessionManager sessionMgr;
    /**
     * Created once per handshake handler and added to the pipeline only when the game byte
     * arrives.
     */
    private ServerMessageEncoder encoder;

    /**
     * Creates a new handshake handler.
     * @param sessionMgr The session manager to create sessions in.
     */
    public HandshakeHandler(SessionManager sessionMgr) {
        this.sessionMgr = sessionMgr;
        this.encoder = new ServerMessageEncoder();
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
        byte magic = buffer.readByte();

        if (magic == MSG_MAGIC_GAME) {
            NetConnection conn = new NetConnection(channel);
            channel.getPipeline().addLast("decoder", new ClientMessageDecoder());
            channel.getPipeline().addLast("encoder", this.encoder);
            channel.getPipeline().addLast("handler", conn);
            // Removed so that later bytes go to the new decoder rather than back through this
            // method.
            channel.getPipeline().remove(this);
            this.sessionMgr.startSession(conn);
        } else
            if (magic == MSG_MAGIC_POLICYFILE) {
                byte[] bytes = CrossdomainPolicy.getXml().getBytes();
                ChannelBuffer data = ChannelBuffers.buffer(bytes.length);
                data.writeBytes(bytes);
                channel.write(data).addListener(ChannelFutureListener.CLOSE);
            } else {
                // unknown
                channel.close();
                // A null result tells FrameDecoder that no frame was produced.
                return null;
            }

        // Rewinds to the buffer's marked reader index, and the returned bytes run from there to
        // the end, so the buffered data is passed on as one frame.
        buffer.resetReaderIndex();
        return buffer.readBytes(buffer.readableBytes());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        ctx.getChannel().close();
    }
}
