/*
 * Answers a pet info request: reads a pet id, finds that pet in the requester's room and sends its
 * details to the requester alone.
 */
package ixlevan.communication.messages.incoming.room.pets;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.room.pets.PetInfoMessageComposer;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetPetInfoHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        if (!session.inRoom()) {
            return;
        }
        int petId = request.readInt();

        // Pets are looked up as room avatars keyed "p" plus the id, so id 42 becomes "p42".
        RoomPet avatar = 
            (RoomPet)session.getRoom().getAvatarByAvatarKey("p" + petId);

        if (avatar == null) {
            return;
        }

        Pet pet = avatar.getInfo();
        session.send(PetInfoMessageComposer.compose(pet));
    }
}
