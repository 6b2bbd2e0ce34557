/*
 * Checks that the sender is in a room, owns it, and names a bot avatar in it. It then only marks
 * that avatar as needing an update.
 */
package ixlevan.communication.messages.incoming.room.action;

import ixlevan.communication.RequestHandler;
import ixlevan.game.bots.RoomBot;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;

public class KickBotHandler implements RequestHandler {
  @Override
  public void handle(Session session, ClientMessage request) {
    int avatarId = request.readInt();

    if (!session.inRoom())
      return;
    // An unknown avatar id gives null, which fails the instanceof test below and ends the call.
    RoomAvatar bot = session.getRoom().getAvatarByAvatarId(avatarId);
    if (!(bot instanceof RoomBot) || !session.getRoomUser().hasRoomOwner)
      return;

    bot.requiresUpdate = true;
  }
}
