/*
 * Reads one effect id from the client message and passes it to the session's effect inventory as
 * the selected effect, sending no reply here.
 */
package ixlevan.communication.messages.incoming.inventory.avatareffect;

import ixlevan.communication.RequestHandler;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class AvatarEffectSelectedHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage m) {
        int effectId = m.readInt();
        s.getEffectInventory().selectEffect(effectId);
    }
}
