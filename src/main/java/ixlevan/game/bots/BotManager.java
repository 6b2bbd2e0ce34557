/*
 * Reads bots from the bots table, either one by id or every bot in a room, and maps each row
 * through processBotFromRow.
 */
package ixlevan.game.bots;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class BotManager extends GameManager.Component {
    public BotManager(GameManager gameMgr) {
        super(gameMgr);
    }

    @SneakyThrows
    public Bot getBot(int botId) {
        // Returns null when no row matches the id; only the first row is read.
        try (var result = getDb().query("SELECT * FROM bots WHERE id=" + botId)) {
            if (result.row()) {
                return processBotFromRow(result);
            }
        }

        return null;
    }

    @SneakyThrows
    public List<Bot> getBotsForRoom(int roomId) {
        var bots = new ArrayList<Bot>();

        try (var result = getDb().query("SELECT * FROM bots WHERE room_id=" + roomId)) {
            while (result.row()) {
                bots.add(processBotFromRow(result));
            }
        }

        return bots;
    }

    /**
     * Reads id, name, figure, motto and position; isKickable and the message list keep their
     * defaults.
     */
    private Bot processBotFromRow(DatabaseResult row) {
        var bot = new Bot();
        bot.id = row.getInt("id");
        bot.name = row.getString("name");
        bot.figure = row.getString("figure");
        bot.motto = row.getString("motto");
        bot.x = row.getInt("x");
        bot.y = row.getInt("y");
        return bot;
    }
}
