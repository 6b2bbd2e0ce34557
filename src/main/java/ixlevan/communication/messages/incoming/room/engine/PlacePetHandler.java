/*
 * Moves a pet from the user's pet inventory onto a tile in the current room, then turns it to face
 * the user who placed it.
 */
package ixlevan.communication.messages.incoming.room.engine;

import ixlevan.communication.RequestHandler;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class PlacePetHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		int petId = request.readInt();
		int tileX = request.readInt();
		int tileY = request.readInt();

		RoomInstance room = session.getRoom();

		/*
		 * When pets are allowed in the room,
		 * anybody may place pets.
		 */
		if (!session.getRoomUser().hasRoomOwner && !room.getInfo().allowPets) {
			return;
		}

		RoomTile tile = room.getMap().getTile(tileX, tileY);
		// Pets need an existing open tile, and water tiles are refused.
		if (tile == null || !tile.isOpen() || tile.is(RoomTile.WATER)) {
			return;
		}

		// The pet leaves the inventory only after the permission and tile checks pass; an id not
		// in the inventory stops here with nothing spawned.
		Pet pet = session.getPetInventory().removePet(petId);
		if (pet == null) {
			return;
		}

		RoomPet avatar = new RoomPet(pet);
		room.spawnAvatar(avatar, tile);
		// The location is synced and saved right after spawning, so the stored position matches
		// the chosen tile.
		avatar.syncAndSaveLocationInfo();

		RoomUser me = session.getRoomUser();
		avatar.lookTo(me.getTile(), false);
	}
}
