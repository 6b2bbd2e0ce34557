/*
 * Turns the session's room avatar toward a requested tile, then acts on any avatar standing on the
 * tile now in front of it. A tagger hands the tag to the first eligible user there. Otherwise, a
 * user who is not already mounted and has the mount_pet right mounts the first riderless,
 * mountable pet there.
 */
package ixlevan.communication.messages.incoming.room.avatar;

import ixlevan.communication.RequestHandler;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.floor.TagPoleItem;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class LookToHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request) {
		RoomUser self = session.getRoomUser();
		if (self != null) {
			RoomTile tile = self.getRoom().getMap().getTile(request.readInt(), request.readInt());
			if (tile == null) {
				return;
			}

			self.lookTo(tile, false);

			// The tile in front after turning is checked, not the requested tile, so the two may
			// differ.
			tile = self.getTileInFront();
			if (tile == null || !tile.hasAvatar()) {
				return;
			}

			if (self.isTagger()) {
				TagPoleItem tagPole = self.getTagPole();
				for (RoomUser user : self.getRoom().getAllUsers()) {
					if (user.at(tile) && !user.isTagger() && tagPole.canBeTagger(user)) {
						tagPole.setTagger(user);
						// Returning here keeps a single request from both tagging and mounting.
						return;
					}
				}
			}

			if (self.isMounted() || !session.getUser().hasRight("mount_pet")) {
				return;
			}

			for (RoomAvatar avatar : self.getRoom().getAllAvatars()) {
				if (avatar.at(tile) && avatar instanceof RoomPet) {
					RoomPet pet = (RoomPet)avatar;
					if (pet.hasRider() || !pet.getInfo().type.isMountable()) {
						continue;
					}

					self.setMount(pet);
					break;
				}
			}
		}
	}
}
