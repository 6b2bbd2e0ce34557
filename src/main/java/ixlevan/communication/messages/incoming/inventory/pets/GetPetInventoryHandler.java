/*
 * Replies to the requesting session with a pet inventory message built from its pet inventory; the
 * incoming message is not read.
 */
package ixlevan.communication.messages.incoming.inventory.pets;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.inventory.pets.PetInventoryMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetPetInventoryHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.send(PetInventoryMessageComposer.compose(s.getPetInventory()));
    }
}
