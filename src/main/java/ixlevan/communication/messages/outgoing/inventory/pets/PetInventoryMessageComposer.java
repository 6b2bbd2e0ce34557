/*
 * Sends the user's pet inventory as a count, then each pet's id, name and figure.
 */
package ixlevan.communication.messages.outgoing.inventory.pets;

import ixlevan.game.pets.Pet;
import ixlevan.game.pets.PetInventory;
import ixlevan.net.protocol.ServerMessage;

public class PetInventoryMessageComposer {
	public static ServerMessage compose(PetInventory inventory) {
		ServerMessage msg = ServerMessage.create(166);
		msg.appendInt(inventory.getPets().size());

		for (Pet pet : inventory.getPets()) {
			appendPet(msg, pet);
		}

		return msg;
	}

	/**
	 * Pet id, name and figure ("type breed color").
	 */
	static void appendPet(ServerMessage msg, Pet pet) {
		msg.appendInt(pet.id);
		msg.appendStr(pet.name);
		msg.appendStr(pet.getFigure());
	}
}
