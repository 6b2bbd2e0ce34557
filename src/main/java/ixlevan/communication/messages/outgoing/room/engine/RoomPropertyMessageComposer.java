/*
 * Sends one room decoration setting as a key and value pair, both as strings.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.net.protocol.ServerMessage;

public class RoomPropertyMessageComposer {
	public static ServerMessage compose(String key, String value) {
		ServerMessage msg = ServerMessage.create(638);
		// key is "wallpaper", "floor" or "landscape".
		msg.appendStr(key);
		msg.appendStr(value);
		return msg;
	}
}
