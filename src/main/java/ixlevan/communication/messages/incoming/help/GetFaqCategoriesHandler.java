/*
 * Sends all the categories the help tool returns in a single message. The request body is not
 * read, so the reply is the same whatever the client sends.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.FaqCategoriesMessageComposer;
import ixlevan.game.help.HelpCategory;
import ixlevan.game.help.HelpTool;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.Collection;

public class GetFaqCategoriesHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage req) {
        HelpTool tool = Instance.get().getGameMgr().getHelpTool();
        Collection<HelpCategory> categories = tool.getAllCategories();

        s.send( FaqCategoriesMessageComposer.compose(categories) );
    }
}
