/*
 * Tells the client to drop one pet from its inventory, identified only by the pet id.
 */
package ixlevan.communication.messages.outgoing.inventory.pets;

import ixlevan.game.pets.Pet;
import ixlevan.net.protocol.ServerMessage;

public class PetRemovedFromInventoryMessageComposer {
	public static ServerMessage compose(Pet pet) {
		ServerMessage msg = ServerMessage.create(167);
		msg.appendInt(pet.id);

		return msg;
	}
}
