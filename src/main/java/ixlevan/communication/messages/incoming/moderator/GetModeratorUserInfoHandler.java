/*
 * Replies to a moderator with a user's details and moderation history, looked up by the user id
 * read from the message; an unknown user gets no reply.
 */
package ixlevan.communication.messages.incoming.moderator;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.moderation.ModeratorUserInfoMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.moderation.UserModerationHistory;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ClientMessage;

public class GetModeratorUserInfoHandler implements RequestHandler {

	@Override
	public void handle(Session client, ClientMessage msg) {
		if (!client.getUser().hasRight("fuse_mod")) {
			return;
		}
		
		// Get the user for this id.
		GameManager game = Instance.get().getGameMgr();
		User user = game.getUserMgr().getUserById(msg.readInt());
		if (user == null) {
			return;
		}
		
		// Get the user moderation history.
		UserModerationHistory history =
				game.getModerationCenter().getUserModerationHistory(user.id);
		// A user with no recorded history gets a newly constructed UserModerationHistory, so the
		// composer always receives a non-null history.
		if (history == null) {
			history = new UserModerationHistory();
		}
		
		// Send the message to the caller.
		client.send(ModeratorUserInfoMessageComposer.compose(user, history));
	}

}
