/*
 * Builds message 668 for an action. It writes the wired settings block shared with conditions,
 * then the action's delay, then the ids of incompatible triggers. The incompatible list is fetched
 * first but written only after the shared block.
 */
package ixlevan.communication.messages.outgoing.userdefinedroomevents;

import ixlevan.game.rooms.items.wired.WiredAction;
import ixlevan.game.rooms.items.wired.WiredTrigger;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;

public class WiredFurniActionMessageComposer {
	public static ServerMessage compose(WiredAction action) {
		List<WiredTrigger> incompatible = action.getIncompatibleTriggers();
		ServerMessage msg = ServerMessage.create(668);
		WiredFurniConditionMessageComposer.appendSettings(msg, action);
		msg.appendInt(action.getDelay());
		// Stacked triggers that supply no user this action needs, by definition id.
		msg.appendInt(incompatible.size());

		for (WiredTrigger trigger : incompatible) {
			msg.appendInt(trigger.definition.id);
		}

		return msg;
	}
}
