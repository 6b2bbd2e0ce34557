package ixlevan.net.protocol;

import ixlevan.net.codec.WireCodec;

/**
 * A message to the client: a two-digit header, the body, then byte 1. Strings end with byte 2.
 */
public class ServerMessage {
	private int id;
	private final StringBuilder body = new StringBuilder();

	private ServerMessage(int id) {
		this.id = id;
	}

	public static ServerMessage create(int id) {
		return new ServerMessage(id);
	}

	/**
	 * A message that has no header yet; {@link #init(int)} gives it one.
	 */
	public static ServerMessage create() {
		return new ServerMessage(-1);
	}

	/**
	 * Gives the message a header and empties its body, so that one object can be built again.
	 */
	public ServerMessage init(int id) {
		this.id = id;
		this.body.setLength(0);
		return this;
	}

	public int getId() {
		return this.id;
	}

	public void append(String str) {
		this.body.append(str);
	}

	public void append(char c) {
		this.body.append(c);
	}

	public void appendInt(int i) {
		this.body.append(WireCodec.encodeIntToStr(i));
	}

	public void appendBool(boolean b) {
		appendInt(b ? 1 : 0);
	}

	public void appendStr(String str) {
		this.body.append(str).append((char) 2);
	}

	public void appendStr(char c) {
		appendStr(String.valueOf(c));
	}

	public void appendStr(float f) {
		appendStr(String.valueOf(f));
	}

	public void appendStrList(String[] list) {
		appendInt(list.length);
		for (String str : list)
			appendStr(str);
	}

	/**
	 * @return The whole frame: header, body and the closing byte 1.
	 */
	@Override
	public String toString() {
		return WireCodec.encodeB64(this.id, 2) + this.body + (char) 1;
	}
}
