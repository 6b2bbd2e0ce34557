/*
 * Replies with two topic lists from the help tool, the important topics and the known issues,
 * combined in a single message. The request body is not read, so every request gets the same
 * lists.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.FaqClientFaqsMessageComposer;
import ixlevan.game.help.HelpTool;
import ixlevan.game.help.HelpTopic;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.List;

public class GetClientFaqsHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage req) {
        HelpTool tool = Instance.get().getGameMgr().getHelpTool();
        List<HelpTopic> important = tool.getImportantTopics();
        List<HelpTopic> knownIssues = tool.getKnownIssues();

        s.send( FaqClientFaqsMessageComposer.compose(important, knownIssues) );
    }
}
