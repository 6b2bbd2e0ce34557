package ixlevan.communication.messages.outgoing.userdefinedroomevents;

import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class WiredFurniTriggerMessageComposer {
	public static ServerMessage compose(WiredTrigger trigger) {
		List<WiredAction> incompatible = trigger.getIncompatibleActions();
		ServerMessage msg = ServerMessage.create(670);
		WiredFurniConditionMessageComposer.appendSettings(msg, trigger);
		// Stacked actions that need a user this trigger does not supply, by definition id.
		msg.appendInt(incompatible.size());

		for (WiredAction action : incompatible) {
			msg.appendInt(action.definition.id);
		}

		return msg;
	}
}
