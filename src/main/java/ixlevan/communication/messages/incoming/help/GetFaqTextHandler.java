/*
 * Looks up one help topic by the id read from the request and sends its text. When getTopic
 * returns null, nothing is sent and the client gets no reply.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.FaqTextMessageComposer;
import ixlevan.game.help.HelpTool;
import ixlevan.game.help.HelpTopic;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetFaqTextHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage req) {
        HelpTool tool = Instance.get().getGameMgr().getHelpTool();
        HelpTopic topic = tool.getTopic(req.readInt());

        if(topic != null){
            s.send( FaqTextMessageComposer.compose(topic) );
        }
    }
}
