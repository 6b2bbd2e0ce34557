package ixlevan.net.protocol;

import ixlevan.net.codec.WireCodec;

import java.nio.charset.StandardCharsets;

/**
 * A message from the client: a two-digit header, whose value is the type, and a body that the
 * read methods walk through.
 */
public class ClientMessage {
	/**
	 * The message id.
	 */
	public final int type;
	private final byte[] data;
	private int pos;

	/**
	 * @param data The header and the body of one frame.
	 */
	public ClientMessage(byte[] data) {
		this.data = data;
		this.type = WireCodec.decodeB64(data, 0, 2);
		this.pos = 2;
	}

	public String header() {
		return new String(this.data, 0, 2, StandardCharsets.ISO_8859_1);
	}

	public int remaining() {
		return this.data.length - this.pos;
	}

	public int readInt() {
		int[] value = WireCodec.decodeInt(this.data, this.pos);
		this.pos += value[1];
		return value[0];
	}

	public boolean readBool() {
		return readInt() != 0;
	}

	public boolean readFixedBool() {
		return this.data[this.pos++] != 64;
	}

	public String readStr() {
		int length = WireCodec.decodeB64(this.data, this.pos, 2);
		String str = new String(this.data, this.pos + 2, length, StandardCharsets.UTF_8);
		this.pos += 2 + length;
		return str;
	}

	/**
	 * Reads a string of free text.
	 * @param filter True turns control characters, which end server strings and messages, into spaces.
	 */
	public String readStr(boolean filter) {
		String str = readStr();
		return filter ? str.replaceAll("[\\x00-\\x08\\x0B-\\x1F]", " ") : str;
	}

	public int readParseFixedInt() {
		return Integer.parseInt(readStr().trim());
	}

	public String[] readStrArray() {
		String[] array = new String[readInt()];
		for (int i = 0; i < array.length; i++)
			array[i] = readStr();
		return array;
	}

	public boolean contains(byte b) {
		for (byte d : this.data)
			if (d == b)
				return true;
		return false;
	}

	public String getBody() {
		return new String(this.data, 2, this.data.length - 2, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (char c : new String(this.data, StandardCharsets.UTF_8).toCharArray())
			str.append(c < 32 ? "[" + (int) c + "]" : String.valueOf(c));
		return str.toString();
	}
}
