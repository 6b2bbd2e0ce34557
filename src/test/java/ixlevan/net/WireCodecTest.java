package ixlevan.net;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.net.codec.WireCodec;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class WireCodecTest {
	@Test
	public void intsAreSelfDelimitingAndReadBack() {
		assertEquals("H", WireCodec.encodeIntToStr(0));
		assertEquals("I", WireCodec.encodeIntToStr(1));
		assertEquals("M", WireCodec.encodeIntToStr(-1));
		assertEquals("PA", WireCodec.encodeIntToStr(4));

		int[] values = { 3, -4, 255, -70000, Integer.MAX_VALUE, Integer.MIN_VALUE + 1 };
		StringBuilder body = new StringBuilder("@@");
		for (int value : values)
			body.append(WireCodec.encodeIntToStr(value));
		ClientMessage msg = new ClientMessage(body.toString().getBytes(StandardCharsets.ISO_8859_1));
		for (int value : values)
			assertEquals(value, msg.readInt());
		assertEquals(0, msg.remaining());
	}

	@Test
	public void clientMessageReadsEachFieldForm() {
		String text = "h\u00e9";
		ClientMessage msg = new ClientMessage(("CN" + "@C" + text + "A@" + "@B-1" + "J@Aa@Bbc" + "@B\u0002x").getBytes(StandardCharsets.UTF_8));
		assertEquals(206, msg.type);
		assertEquals("CN", msg.header());
		assertEquals(text, msg.readStr());
		assertTrue(msg.readFixedBool());
		assertFalse(msg.readFixedBool());
		assertEquals(-1, msg.readParseFixedInt());
		assertArrayEquals(new String[] { "a", "bc" }, msg.readStrArray());
		assertEquals(" x", msg.readStr(true));
		assertTrue(msg.contains((byte) 2));
	}

	@Test
	public void serverMessageEndsStringsAndTheFrame() {
		ServerMessage msg = ServerMessage.create(206);
		msg.appendStr("a");
		msg.appendBool(true);
		msg.appendStrList(new String[] { "b" });
		msg.append('/');
		assertEquals("CNa\u0002II" + "b\u0002/\u0001", msg.toString());
		assertEquals("@A\u0001", ServerMessage.create().init(1).toString());
	}
}
