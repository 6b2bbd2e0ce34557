package ixlevan.communication.messages.incoming.navigator;

import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.navigator.PopularRoomTagsResultMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Collections;
import java.util.Map;

public class GetPopularRoomTagsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request) {
        // TODO Implement

        // Send message
        Map<String, Integer> tags = Collections.emptyMap();
        // This always sends an empty map, so the client gets a valid popular-tags result with no
        // entries.
        session.send(PopularRoomTagsResultMessageComposer.compose(tags));
    }
}
