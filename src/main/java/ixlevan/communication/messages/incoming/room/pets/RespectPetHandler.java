/*
 * Lets a user in a room spend one pet respect point on a pet there, raising its respect and
 * experience and announcing it to everyone in the room.
 */
package ixlevan.communication.messages.incoming.room.pets;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.users.PetRespectNotificationMessageComposer;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RespectPetHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // With no points left the request is ignored.
        if (!session.inRoom() || session.getUser().petRespectPoints <= 0) {
            return;
        }

        int petId = request.readInt();

        RoomPet pet = 
            (RoomPet)session.getRoom().getAvatarByAvatarKey("p" + petId);

        if (pet == null) {
            return;
        }

        // Points are spent only once the pet is found, so an unknown id costs nothing.
        session.getUser().petRespectPoints--;
        pet.getInfo().respect++;
        pet.getInfo().addExperience(10);

        session.getRoom().broadcast(PetRespectNotificationMessageComposer.compose(pet));
    }
}
