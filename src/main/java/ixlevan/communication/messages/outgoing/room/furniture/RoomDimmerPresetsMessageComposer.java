/*
 * Builds message 646 with the preset count, the preset in use and whether the dimmer is on. It
 * then writes each preset's id, background-only flag, colour and intensity, in array order.
 */
package ixlevan.communication.messages.outgoing.room.furniture;

import ixlevan.game.rooms.items.wall.RoomDimmerItem;
import ixlevan.net.protocol.ServerMessage;

public class RoomDimmerPresetsMessageComposer {
	public static ServerMessage compose(RoomDimmerItem dimmer) {
		RoomDimmerItem.Preset[] presets = dimmer.getPresets();
		ServerMessage msg = ServerMessage.create(646);
		msg.appendInt(presets.length);
		msg.appendInt(dimmer.currentPreset);
		msg.appendBool(dimmer.enabled);

		for (RoomDimmerItem.Preset preset : presets) {
			msg.appendInt(preset.id);
			msg.appendBool(preset.backgroundOnly);
			msg.appendStr(preset.color);
			msg.appendInt(preset.intensity);
		}

		return msg;
	}
}
