/*
 * Builds message 644 listing avatars. It writes a count, then for each avatar its id, tile x and
 * y, height as text and body direction, followed by the fields that depend on its kind. Users add
 * their user id, username, figure, gender and motto; pets add id, name and figure; bots add id,
 * name, figure and motto. The single-avatar overload wraps its argument in a one-element list.
 */
package ixlevan.communication.messages.outgoing.room.engine;

import ixlevan.game.bots.Bot;
import ixlevan.game.bots.RoomBot;
import ixlevan.game.pets.Pet;
import ixlevan.game.pets.RoomPet;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

import java.util.Collection;
import java.util.Collections;

public class UsersMessageComposer {
	public static ServerMessage compose(RoomAvatar avatar) {
		return compose(Collections.singletonList(avatar));
	}

	public static ServerMessage compose(Collection<RoomAvatar> avatars) {
		ServerMessage msg = ServerMessage.create(644);
		msg.appendInt(avatars.size());

		for (RoomAvatar avatar : avatars) {
			msg.appendInt(avatar.avatarId);
			msg.appendInt(avatar.x);
			msg.appendInt(avatar.y);
			msg.appendStr(avatar.z + avatar.getExtraDisplayHeight());
			msg.appendInt(avatar.bodyDirection.num());

			// The kind (1 user, 2 pet, 3 bot) tells which fields follow.
			if (avatar instanceof RoomUser) {
				RoomUser user = (RoomUser) avatar;
				User info = user.getInfo();
				msg.appendInt(1);
				msg.appendInt(info.id);
				msg.appendStr(info.username);
				msg.appendStr(user.getFigure());
				msg.appendStr(info.gender);
				msg.appendStr(info.motto);
			} else if (avatar instanceof RoomPet) {
				Pet pet = ((RoomPet) avatar).getInfo();
				msg.appendInt(2);
				msg.appendInt(pet.id);
				msg.appendStr(pet.name);
				msg.appendStr(pet.getFigure());
			} else {
				Bot bot = ((RoomBot) avatar).getInfo();
				msg.appendInt(3);
				msg.appendInt(bot.id);
				msg.appendStr(bot.name);
				msg.appendStr(bot.figure);
				msg.appendStr(bot.motto);
			}
		}

		return msg;
	}
}
