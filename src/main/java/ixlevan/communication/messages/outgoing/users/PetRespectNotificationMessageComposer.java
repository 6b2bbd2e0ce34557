/*
 * Builds message 675 with the pet's room avatar id, then its stored pet id, then its respect
 * count.
 */
package ixlevan.communication.messages.outgoing.users;

import ixlevan.game.pets.RoomPet;
import ixlevan.net.protocol.ServerMessage;

public class PetRespectNotificationMessageComposer {
	public static ServerMessage compose(RoomPet pet) {
		ServerMessage msg = ServerMessage.create(675);
		msg.appendInt(pet.avatarId);
		msg.appendInt(pet.getInfo().id);
		// The pet's respect total after this one.
		msg.appendInt(pet.getInfo().respect);
		return msg;
	}
}
