package ixlevan.communication.messages.outgoing.room.pets;

import ixlevan.game.pets.Pet;
import ixlevan.net.protocol.ServerMessage;

public class PetCommandsMessageComposer {
	public static ServerMessage compose(Pet pet, int commands) {
		ServerMessage msg = ServerMessage.create(650);
		msg.appendInt(pet.id);
		// The commands value is passed through as the caller gives it.
		msg.appendInt(commands);
		return msg;
	}
}
