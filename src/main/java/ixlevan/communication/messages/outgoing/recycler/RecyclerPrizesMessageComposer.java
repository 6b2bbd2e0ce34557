/*
 * Lists recycler prize definitions grouped by level; levels go out in the map's iteration order,
 * so the client sees them in whatever order the map gives.
 */
package ixlevan.communication.messages.outgoing.recycler;

import ixlevan.game.items.ItemDefinition;
import ixlevan.net.protocol.ServerMessage;

import java.util.List;
import java.util.Map;

public class RecyclerPrizesMessageComposer {
	public static ServerMessage compose(Map<Integer, List<ItemDefinition>> prizes) {
		ServerMessage msg = ServerMessage.create(608);
		// Per level: its number, then the type, definition id and sprite of each prize.
		msg.appendInt(prizes.size());
		for (Map.Entry<Integer, List<ItemDefinition>> level : prizes.entrySet()) {
			msg.appendInt(level.getKey());
			msg.appendInt(level.getValue().size());
			for (ItemDefinition def : level.getValue()) {
				// The type string comes from the definition's getType(), while the id and sprite
				// are read straight from fields.
				msg.appendStr(def.getType());
				msg.appendInt(def.id);
				msg.appendStr(def.sprite);
			}
		}
		return msg;
	}
}
