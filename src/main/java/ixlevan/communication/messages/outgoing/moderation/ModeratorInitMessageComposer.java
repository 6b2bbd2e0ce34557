package ixlevan.communication.messages.outgoing.moderation;

import ixlevan.net.protocol.ServerMessage;

import java.util.List;
import java.util.Map;

public class ModeratorInitMessageComposer {
	public static ServerMessage compose(List<String> userMessagePresets, Map<String, Map<String, String>> userActionPresets, List<String> roomMessagePresets) {
		ServerMessage msg = ServerMessage.create(185);
		// The layout is fixed: a leading -1, the user preset list, the user action presets, a block
		// of constants, then the room preset list.
		msg.appendInt(-1);
		msg.appendInt(userMessagePresets.size());

		for (String message : userMessagePresets) {
			msg.appendStr(message);
		}

		// Per action category: its name, then each preset's name and message.
		msg.appendInt(userActionPresets.size());

		for (Map.Entry<String, Map<String, String>> category : userActionPresets.entrySet()) {
			msg.appendStr(category.getKey());
			msg.appendInt(category.getValue().size());

			for (Map.Entry<String, String> preset : category.getValue().entrySet()) {
				msg.appendStr(preset.getKey());
				msg.appendStr(preset.getValue());
			}
		}

		// These constants and the repeated 1 and "test" fields below carry no data from the
		// arguments; their count and order must stay unchanged.
		msg.appendInt(14);

		for (int i = 0; i < 6; i++) {
			msg.appendInt(1);
		}

		// Each list is prefixed by its size, so an empty list still writes a 0 count.
		msg.appendInt(roomMessagePresets.size());

		for (String message : roomMessagePresets) {
			msg.appendStr(message);
		}

		for (int block = 0; block < 3; block++) {
			for (int i = 0; i < 24; i++) {
				msg.appendInt(1);
			}

			msg.appendStr("test");
		}

		return msg;
	}
}
