/*
 * Places a stored Bot in a room as an avatar and ignores chat from other avatars.
 */
package ixlevan.game.bots;

import ixlevan.game.rooms.instance.RoomAvatar;

public class RoomBot extends RoomAvatar {
    private Bot bot;

    public RoomBot(Bot bot) {
        this.bot = bot;
    }

    @Override
    public void pulse() {
        super.pulse();
    }

    @Override
    protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {}

    @Override
    public String getAvatarKey() {
        // Prefixes b to the bot id, so bot 7 gets the key b7.
        return "b" + bot.id;
    }

    public Bot getInfo() {
        return this.bot;
    }
}
