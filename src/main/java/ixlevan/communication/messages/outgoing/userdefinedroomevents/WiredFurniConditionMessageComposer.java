package ixlevan.communication.messages.outgoing.userdefinedroomevents;

import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.wired.WiredCondition;
import ixlevan.game.rooms.items.wired.WiredItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class WiredFurniConditionMessageComposer {
	public static ServerMessage compose(WiredCondition condition) {
		ServerMessage msg = ServerMessage.create(669);
		appendSettings(msg, condition);
		return msg;
	}

	/**
	 * The settings dialog that conditions, actions and triggers share; actions and triggers add
	 * their own fields after it.
	 */
	static void appendSettings(ServerMessage msg, WiredItem item) {
		List<RoomFloorItem> selected = item.getSelectedItems();
		int[] params = item.getParams();

		// The most items that may be selected, then the ids selected now.
		msg.appendInt(WiredItem.SELECT_LIMIT);
		msg.appendInt(selected.size());

		for (RoomFloorItem selectedItem : selected) {
			msg.appendInt(selectedItem.id);
		}

		msg.appendInt(item.definition.id);
		msg.appendInt(item.id);
		msg.appendStr(item.getText());
		msg.appendInt(params.length);

		for (int param : params) {
			msg.appendInt(param);
		}

		msg.appendInt(item.getSelectionType());
		// The dialog layout code.
		msg.appendInt(item.getInterface());
	}
}
