/*
 * Drives a simulated user whose connection goes nowhere. Each pulse from the manager may end the
 * session once its random lifetime has passed, and when the user is outside a room it picks one to
 * enter. Inside a room it replays chat lines from one user's chat log, toggles the item in front
 * of it, wanders, dances, looks at others and gives respect. Chat takes two steps: a typing
 * indicator is broadcast when a line is queued, and the filtered line is said on a later pulse,
 * after one second per word.
 */
package ixlevan.game.sessions.local;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.room.chat.UserTypingMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.instance.RoomAvatar;
import ixlevan.game.rooms.instance.RoomTile;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.navigator.NavigatorFrontpageItem;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameUtil;
import ixlevan.game.util.WordFilter;
import ixlevan.net.NetConnection;
import ixlevan.net.protocol.ServerMessage;
import ixlevan.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;

public class LocalSession extends Session {
    /**
     * Absolute time in milliseconds after which pulse ends the session; it is set only in the
     * constructor.
     */
    private long logoutTime;

    /**
     * Chat lines to replay, read in order from messageIndex and reloaded once the index reaches
     * the list size.
     */
    private List<String> messages = new ArrayList<>();
    private int messageIndex;

    /**
     * A line already announced with the typing indicator but not yet said, with the earliest time
     * it may be sent.
     */
    private String pendingMessage;
    private long pendingMessageTime;

    /**
     * The item toggled last. reToggleItem records that the toggle gave the user a walking goal, so
     * the item is faced and toggled again once the user stops.
     */
    private RoomFloorItem lastItem;
    private boolean reToggleItem;

    public LocalSession(long channelId) {
        super(channelId, new LocalNetConnection());
        // Lifetime of 1 to 15 minutes as drawn by getRandomInt; a draw of 7 gives 7*60*1000 =
        // 420000 ms after creation.
        this.logoutTime = System.currentTimeMillis() + (GameUtil.getRandomInt(1, 15) * 60 * 1000);
    }

    @SneakyThrows
    public void refreshMessages() {
        // Resetting the index along with the list makes pulse read the new lines from the start.
        this.messages.clear();
        this.messageIndex = 0;

        // pick the chat history of a random user
        int id = Instance.get().getDb().queryInt("SELECT user_id FROM chatlog WHERE RAND()<=(100/(SELECT COUNT(*) FROM chatlog)) ORDER BY RAND() LIMIT 1");
        // Loads at most 150 lines for the chosen user; if there are none, the list stays empty and
        // pulse skips chatting.
        try (DatabaseResult result = Instance.get().getDb().query("SELECT message FROM chatlog WHERE user_id=" + id + " LIMIT 150")) {
            while (result.row()) {
                this.messages.add(result.getString("message"));
            }
        }
    }

    public void pulse() {
        // Sets the inherited pong flag on every pulse, because no client exists to answer.
        this.pongOk = true;

        if (System.currentTimeMillis() > this.logoutTime) {
            end("ACT_LOGOUT");
            return;
        }

        // 1% chance per pulse; lastItem is cleared so that items in the next room are not compared
        // with one from this room.
        if (GameUtil.getRandomBool(0.01)) {
            // randomly leave the room
            this.lastItem = null;
            kickFromRoom();
        }

        if (!inRoom()) {
            GameManager gameMgr = Instance.get().getGameMgr();
            RoomNavigator navi = gameMgr.getNavigator();

            Room room;
            // The configured chance (default 0.5) selects the user's own rooms. Otherwise the
            // candidates are the busiest guest rooms plus the rooms linked from the front page,
            // and a room in both lists is weighted twice.
            if (!GameUtil.getRandomBool(gameMgr.getConfig().getFloat("game.misc.localsessions.ownroomchance", 0.5f))) {
                // go to popular room
                List<Room> rooms = new ArrayList<>(navi.getBusiestGuestRooms());
                for (NavigatorFrontpageItem fpi : navi.getFrontpageItems()) {
                    if (fpi.room != null) {
                        rooms.add(fpi.room);
                    }
                }

                room = selectRandomRoomWeighted(rooms);
            } else {
                // go to own room
                room = GameUtil.getRandomElement(navi.getRoomsForUser(getUser().id));
            }

            if (room != null) {
                tryGetRoomAccess(room.id, "");
            }
            // Entering a room uses up this pulse; room actions begin on the next one.
            return;
        }

        RoomUser user = getRoomUser();

        // Once the delay has passed, the typing indicator is switched off before the filtered line
        // is said, and the slot is cleared so a new line can be queued.
        if (this.pendingMessage != null) {
            if (System.currentTimeMillis() >= this.pendingMessageTime) {
                user.getRoom().broadcast(UserTypingMessageComposer.compose(user, false));
                user.chat(WordFilter.getInstance().filter(this.pendingMessage), false);
                this.pendingMessage = null;
            }
        }

        // A new line is queued only when none is pending, with a 5% chance per pulse; the list is
        // reloaded when all lines have been used.
        if (this.pendingMessage == null && GameUtil.getRandomBool(0.05)) {
            if (this.messageIndex >= this.messages.size()) {
                refreshMessages();
            }

            if (this.messages.size() > 0) {
                String message = this.messages.get(this.messageIndex++);
                int words = message.split(" ").length;

                this.pendingMessage = message;
                // Delay is one second per space-separated word: "see you all later" has 4 words,
                // so 4000 ms.
                this.pendingMessageTime = System.currentTimeMillis() + (words * 1000);
                getRoom().broadcast(UserTypingMessageComposer.compose(getRoomUser(), true));
            }
        }

        // Item interaction happens only while the user is not walking.
        if (!user.hasGoal()) {
            // face the last toggled item again if toggling it moved us
            if (this.reToggleItem && this.lastItem != null) {
                user.lookTo(this.lastItem.getTile(), false);
            }

            RoomTile front = user.getTileInFront();
            // Toggles the top item on the tile in front, but not the same item twice in a row
            // unless the previous toggle moved the user.
            if (front != null && front.topItem != null && (front.topItem != this.lastItem || reToggleItem)) {
                front.topItem.toggle(user, 0);
                this.lastItem = front.topItem;
            }

            // If the toggle gave the user a goal, for example an item that moves whoever uses it,
            // this flag holds back random wandering and brings the user back to face the item.
            reToggleItem = user.hasGoal();
        }

        boolean inDoor = user.touches(user.getRoom().getMap().getDoor());

        // Sets a random goal up to 10 tiles away on each axis when the user is idle: always when
        // standing at the door, otherwise with a 5% chance.
        if (!user.hasGoal() && !reToggleItem && (inDoor || GameUtil.getRandomBool(0.05))) {
            user.setGoal(user.getRoom().getMap().getTile(user.x + GameUtil.getRandomInt(-10, 10), user.y + GameUtil.getRandomInt(-10, 10)));
        }

        // At most one of these per pulse: a 0.5% chance to switch dancing on or off, otherwise a
        // 5% chance to look at a random avatar, otherwise a 0.5% chance to give respect while
        // points remain.
        if (GameUtil.getRandomBool(0.005)) {
            // toggle dancing
            if (user.danceId == 0) {
                user.dance(GameUtil.getRandomInt(0, 3));
            } else {
                user.dance(0);
            }
        } else if (GameUtil.getRandomBool(0.05)) {
            // look at random user/pet
            RoomAvatar target = GameUtil.getRandomElement(getRoom().getAllAvatars());
            if (target != null) {
                user.lookTo(target.getTile(), false);
            }
        } else if (getUser().respectPoints > 0 && GameUtil.getRandomBool(0.005)) {
            // give respect to someone
            RoomUser target = GameUtil.getRandomElement(getRoom().getAllUsers());
            if (target != null && target != user) {
                target.receiveRespectFrom(user);
            }
        }
    }

    /**
     * Weight of each room is its current user count, plus 3 for an empty front-page room. For A
     * with 5 users, B empty on the front page and C with 2 users, the total is 10 and the running
     * sums are 5, 8 and 10, so r = 6.2 picks B. An empty list gives null. When all weights are
     * zero, r is 0 and the first room is returned.
     */
    private Room selectRandomRoomWeighted(List<Room> rooms) {
        double completeWeight = 0.0;
        for (Room room : rooms) {
            completeWeight += room.usersNow;

            if (room.usersNow == 0 && room.isFrontpageItem) {
                completeWeight += 3;
            }
        }

        double r = Math.random() * completeWeight;

        double countWeight = 0.0;
        for (Room room : rooms) {
            countWeight += room.usersNow;
            if (room.usersNow == 0 && room.isFrontpageItem) {
                countWeight += 3;
            }

            if (countWeight >= r)
                return room;
        }

        return null;
    }

    /**
     * Connection with no channel that reports itself open and discards sends, received messages
     * and close requests.
     */
    public static class LocalNetConnection extends NetConnection {
        public LocalNetConnection() {
            super(null);
        }

        public boolean isOpen() {
            return true;
        }

        public void close() {
            // no thanks
        }

        /**
         * The reason is ignored, and close does nothing.
         */
        private void requestClose(String reason) {
            close();
        }

        public void disconnectRequested(ChannelHandlerContext ctx, ChannelStateEvent e) {
            requestClose("disconnected by user");
        }

        public void send(ServerMessage msg) {
            // no thanks
        }

        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
            // no thanks
        }

        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
            requestClose("disconnected by user");
        }

        /**
         * No handler is kept, and setHandler ignores its argument.
         */
        public CommunicationHandler getHandler() {
            return null;
        }

        public void setHandler(CommunicationHandler handler) {
        }

        public String getIpAddress() {
            // Fixed marker used in place of a network address.
            return "LOCAL";
        }
    }
}
