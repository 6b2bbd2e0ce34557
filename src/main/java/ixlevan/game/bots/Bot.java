/*
 * Holds one bot's row data and position. savePosition writes only x and y back to the bots row
 * with the same id, and getRandomMessage passes the message list to GameUtil.getRandomElement.
 */
package ixlevan.game.bots;

import ixlevan.Instance;
import ixlevan.game.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class Bot {
    public int id;
    public String name;
    public String figure;
    public String motto;
    public boolean isKickable;
    public int x;
    public int y;
    private List<BotMessage> messages = new ArrayList<>();

    public void savePosition() {
        Instance.get().getDb().execute("UPDATE bots SET x=" + this.x + ",y=" + this.y + " WHERE id=" + this.id);
    }

    public BotMessage getRandomMessage() {
        return GameUtil.getRandomElement(this.messages);
    }

    public class BotMessage {
        public String text;
        public boolean isShout;
    }
}
