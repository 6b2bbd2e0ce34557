/*
 * Searches every help topic for the client's text and sends all the matches back as one result
 * list.
 */
package ixlevan.communication.messages.incoming.help;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.help.FaqSearchResultsMessageComposer;
import ixlevan.game.help.HelpTopic;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

import java.util.ArrayList;
import java.util.List;

public class SearchFaqsHandler implements RequestHandler {
    /**
     * Answers with the topics whose title or body holds the text, ignoring case; an empty text
     * gets no reply.
     */
    @Override
    public void handle(Session s, ClientMessage req) {
        // Lowercasing the query here and each title and body below makes the match ignore case;
        // for example "Trade" becomes "trade" and matches a body holding "TRADING".
        String text = req.readStr().toLowerCase();
        if (text.isEmpty()) {
            return;
        }

        // The list is built fresh for each request, so a non-empty search with no matches still
        // sends an empty result.
        List<HelpTopic> topics = new ArrayList<>();
        for (HelpTopic topic : Instance.get().getGameMgr().getHelpTool().getAllTopics()) {
            if (topic.title.toLowerCase().contains(text) || topic.body.toLowerCase().contains(text)) {
                topics.add(topic);
            }
        }
        s.send(FaqSearchResultsMessageComposer.compose(topics));
    }
}
