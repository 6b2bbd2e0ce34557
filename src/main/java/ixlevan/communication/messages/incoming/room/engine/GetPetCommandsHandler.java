/*
 * Finds a pet in the session's room by the id in the request and sends that pet's command list
 * back to the session.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.pets.PetCommandsMessageComposer;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetPetCommandsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		int petId = request.readInt();

		// Pet avatars are keyed as "p" plus the pet id, so id 12 is looked up as "p12".
		RoomPet avatar = (RoomPet)session.getRoom().getAvatarByAvatarKey("p" + petId);
		if (avatar == null) {
			return;
		}

		Pet pet = avatar.getInfo();
		session.send(PetCommandsMessageComposer.compose(pet, 64));
	}
}
