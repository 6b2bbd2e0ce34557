/*
 * Replies to the requesting session with a furniture list message built from the items its item
 * inventory returns; nothing in the incoming message is read.
 */
package ixlevan.communication.messages.incoming.inventory.furni;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.inventory.furni.FurniListMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class RequestFurniInventoryHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        s.send(FurniListMessageComposer.compose(s.getItemInventory().getItems()));
    }
}
