/*
 * Tells the client one pet joined the inventory, encoding that pet exactly as each entry in the
 * full pet inventory list.
 */
package ixlevan.communication.messages.outgoing.inventory.pets;

import ixlevan.game.pets.Pet;
import ixlevan.net.protocol.ServerMessage;

public class PetAddedToInventoryMessageComposer {
	public static ServerMessage compose(Pet pet) {
		ServerMessage msg = ServerMessage.create(165);
		PetInventoryMessageComposer.appendPet(msg, pet);

		return msg;
	}
}
