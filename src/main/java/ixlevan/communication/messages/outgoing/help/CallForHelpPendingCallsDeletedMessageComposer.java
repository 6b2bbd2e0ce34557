/*
 * Tells the client its pending help calls were deleted; the message has no body.
 */
package ixlevan.communication.messages.outgoing.help;

import ixlevan.net.protocol.ServerMessage;

public class CallForHelpPendingCallsDeletedMessageComposer {
	public static ServerMessage compose() {
		ServerMessage msg = ServerMessage.create(140);

		return msg;
	}
}
