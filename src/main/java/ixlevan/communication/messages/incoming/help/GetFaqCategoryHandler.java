/*
 * Looks up one help category by the id read from the request and sends it back. When getCategory
 * returns null, nothing is sent, so the client gets no error message.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.FaqCategoryMessageComposer;
import ixlevan.game.help.HelpCategory;
import ixlevan.game.help.HelpTool;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class GetFaqCategoryHandler implements RequestHandler {
    @Override
    public void handle(Session s, ClientMessage req) {
        HelpTool tool = Instance.get().getGameMgr().getHelpTool();
        HelpCategory category = tool.getCategory(req.readInt());

        if(category != null){
            s.send( FaqCategoryMessageComposer.compose(category) );
        }
    }
}
