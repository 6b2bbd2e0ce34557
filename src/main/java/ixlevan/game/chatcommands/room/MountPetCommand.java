/*
 * Mounts the caller on a named rideable pet next to them, or dismounts them if they are already
 * riding. Mounting needs a mountable pet with that name in the room, with no current rider, that
 * the user touches. Both the user and the pet chat, and the user gets whispers naming the pet, its
 * owner and the mount height of its type.
 */
package ixlevan.game.chatcommands.room;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class MountPetCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		RoomUser user = session.getRoomUser();
		
		// While mounted, the command always dismounts and ignores the argument. The mount speaks
		// before the reference to it is cleared.
		if (user.isMounted()) {
			user.getMount().chat("Pff... |", false);
			user.setMount(null);
		} else {
			
			RoomPet pet = getMountByName(user.getRoom(), args[0]);
			
			// A missing, already ridden or out-of-reach pet leaves the user unmounted without any
			// message.
			if (pet != null && !pet.hasRider() && user.touches(pet)) {
				user.chat("BRRRRAAANSJENNN!", true);
				user.setMount(pet);
				user.getSession().sendWhisperNotif("Riemen vast: AAN.");
				pet.chat("WTF!", true);
				user.getSession().sendWhisperNotif(
					String.format("Je braansjt nu op %s van %s, op een hoogte van %s.", 
						pet.getInfo().name, pet.getInfo().ownerName, pet.getInfo().type.mountHeight
					)
				);
			}
		}
		
	}
	
	/**
	 * Scans all avatars in the room and returns the first pet, in the room's avatar order, whose
	 * name matches ignoring case and whose type is mountable. It returns null if there is none.
	 */
	private RoomPet getMountByName(RoomInstance room, String name) {
		for (RoomAvatar avatar : room.getAllAvatars()) {
			if (avatar instanceof RoomPet) {
				RoomPet pet = (RoomPet) avatar;
				if (pet.getInfo().name.equalsIgnoreCase(name) && pet.getInfo().type.isMountable()) {
					return pet;
				}
			}
		}
		return null;
	}

}
