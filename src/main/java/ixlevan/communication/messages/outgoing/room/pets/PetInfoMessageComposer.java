/*
 * Builds message 651 describing one pet. It writes id and name, then level, experience, energy and
 * nutrition, each paired with its cap or goal. Figure, respect count, owner id and name, and age
 * in days follow.
 */
package ixlevan.communication.messages.outgoing.room.pets;

import ixlevan.game.pets.Pet;
import ixlevan.net.protocol.ServerMessage;

public class PetInfoMessageComposer {
	public static ServerMessage compose(Pet pet) {
		ServerMessage msg = ServerMessage.create(651);
		msg.appendInt(pet.id);
		msg.appendStr(pet.name);
		// Each value is followed by its maximum or goal.
		msg.appendInt(pet.level);
		msg.appendInt(Pet.MAX_LEVEL);
		msg.appendInt(pet.experience);
		msg.appendInt(pet.getExperienceGoal());
		msg.appendInt(pet.energy);
		msg.appendInt(Pet.MAX_ENERGY);
		msg.appendInt(pet.nutrition);
		msg.appendInt(Pet.MAX_NUTRITION);
		msg.appendStr(pet.getFigure());
		msg.appendInt(pet.respect);
		msg.appendInt(pet.ownerId);
		msg.appendStr(pet.ownerName);
		msg.appendInt(pet.getAgeInDays());
		return msg;
	}
}
