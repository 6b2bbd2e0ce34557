/*
 * Runs one pet command, given the pet, the issuing user and the parameter text.
 */
package ixlevan.communication.messages.incoming.pets;

import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomUser;

public interface PetCommandHandler {
  void handle(RoomPet pet, RoomUser user, String param);
}
