/*
 * Returns a pet from the current room to its owner's pet inventory, and only the owner may do
 * this. The pet avatar is removed, its stored room and coordinates are reset to 0 and saved, and
 * then it is added back to the inventory.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RemovePetFromFlatHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		int petId = request.readInt();

		RoomPet pet = (RoomPet)session.getRoom().getAvatarByAvatarKey("p" + petId);
		if (pet == null) {
			return;
		}

		if (session.getUser().id != pet.getInfo().ownerId) {
			return;
		}

		// TODO: sync inventory state?
		session.getRoom().removeAvatar(pet);
		pet.getInfo().roomId = 0;
		pet.getInfo().x = 0;
		pet.getInfo().y = 0;
		pet.getInfo().z = 0f;
		pet.getInfo().save();

		session.getPetInventory().addPet(pet.getInfo());
	}
}
