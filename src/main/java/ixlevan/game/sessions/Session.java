/*
 * Ties one network connection to at most one logged-in user and to the room that user is in.
 * Incoming messages arrive through onNetNewMessage, which drops traffic from unauthenticated
 * sessions except two message types, forwards it to a takeover slave when one is linked, and
 * otherwise dispatches it to a registered handler, either inline or through the deferred executor.
 * authenticate must pass every check before onLogin builds the per-user inventories, messenger and
 * lists that later methods use, and onEnd runs at most once and undoes this through onLogout. Room
 * entry goes from tryGetRoomAccess to goToRoom, which streams the room's state to the client,
 * while clearRoom and kickFromRoom reverse it. The send helpers wrap message composers and write
 * to the connection.
 */
package ixlevan.game.sessions;

import ixlevan.Instance;
import ixlevan.communication.DeferredRequestHandler;
import ixlevan.communication.DeferredRequestHandlerExecutor;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.RequestRegistry;
import ixlevan.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;
import ixlevan.communication.messages.outgoing.handshake.GenericErrorMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.purse.CreditBalanceMessageComposer;
import ixlevan.communication.messages.outgoing.moderation.UserBannedMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.DoorbellMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.FlatAccessDeniedMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.RoomRatingMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.ActivityPointNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.ActivityPointsMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.BroadcastMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.MOTDNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.UserNotificationMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.AvatarEffectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.CarryObjectMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.DanceMessageComposer;
import ixlevan.communication.messages.outgoing.room.action.SleepMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.FloodControlMessageComposer;
import ixlevan.communication.messages.outgoing.room.chat.WhisperMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.FloorHeightMapMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.HeightMapMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ItemsMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.ObjectsMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.PublicRoomObjectsMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.RoomEventMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.RoomPropertyMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.RoomVisualizationSettingsMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UserUpdateMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UsersMessageComposer;
import ixlevan.communication.messages.outgoing.room.permissions.YouAreControllerMessageComposer;
import ixlevan.communication.messages.outgoing.room.permissions.YouAreOwnerMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.CantConnectMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.CloseConnectionMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.OpenConnectionMessageComposer;
import ixlevan.communication.messages.outgoing.room.session.RoomReadyMessageComposer;
import ixlevan.communication.outgoing.availability.LoginFailedHotelClosedMessageComposer;
import ixlevan.game.GameManager;
import ixlevan.game.availability.AvailableAgainStatus;
import ixlevan.game.chatcommands.admin.TakeoverCommand;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.items.trading.Trade;
import ixlevan.game.messenger.InstantMessenger;
import ixlevan.game.moderation.ModerationBan;
import ixlevan.game.pets.PetInventory;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.rooms.instance.RoomHuman;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.rooms.items.wired.triggers.UserEntersRoomTrigger;
import ixlevan.game.rooms.navigator.FavoriteRoomList;
import ixlevan.game.rooms.navigator.RoomEvent;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.users.User;
import ixlevan.game.users.achievements.UserAchievementManager;
import ixlevan.game.users.badges.BadgeInventory;
import ixlevan.game.users.effects.EffectInventory;
import ixlevan.net.NetConnection;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.net.protocol.ServerMessage;
import ixlevan.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Session represents both an incoming client connection and an authenticated user.
 *
 * A Session can be kicked of its existing room and sent kick messages.
 */
public class Session implements NetConnection.CommunicationHandler {


    /**
     * Session id, assigned by the SessionManager from its session counter.
     */
    public final long id;


    /**
     * Connection every outgoing message goes through; it is closed in onEnd.
     */
    private NetConnection conn;
    /**
     * Guards onEnd so the connection is closed and the logout run at most once, even if onEnd is
     * called again.
     */
    private boolean ended;
    /**
     * Taken from Instance time on every incoming message and exposed through getLastMsgTime.
     */
    private long lastMsgTime;
    public boolean pongOk;

    /**
     * Null until authenticate passes every check; isAuthenticated is just a null test on this
     * field, so it is the login state.
     */
    private User user;
    /**
     * Id returned by the access control login log; setAccessLogId accepts it only while still 0,
     * and removeAuthedSession passes it to the logout log.
     */
    private int accessLogId;
    /**
     * Ignored users keyed by user id, loaded in onLogin; hasIgnoredUser only checks the keys.
     */
    private Map<Integer, String> ignoredUsers;
    /**
     * This field and the per-user fields below are created in onLogin and stay null before
     * authentication.
     */
    private InstantMessenger messenger;
    private BadgeInventory badgeInventory;
    private ItemInventory itemInventory;
    private PetInventory petInventory;
    private EffectInventory effectInventory;
    private FavoriteRoomList favoriteRooms;
    /**
     * Ids of rooms rated during this login; starts empty at each login, and goToRoom checks it to
     * decide whether the real rating is shown.
     */
    private List<Integer> ratedRooms;
    private UserAchievementManager achievements;

    /**
     * inRoom requires both room and roomUser, so there is a window in goToRoom where room is set
     * but roomUser is still null.
     */
    private RoomInstance room;
    private RoomUser roomUser;
    /**
     * Event held by this session; onLogout removes it from the room event manager.
     */
    private RoomEvent roomEvent;
    /**
     * Active trade, ended and dropped by clearRoom whenever the session leaves its room; isTrading
     * is a null test on it.
     */
    private Trade trade;

    public boolean isSpectator;

    /**
     * The id of the room this session has been authenticated for access to.
     */
    public int authenticatedRoomId;

    /**
     * When above 0, tryGetRoomAccess skips all access checks, and clearRoom keeps
     * authenticatedRoomId instead of zeroing it.
     */
    public int authenticatedTeleporterId;

    /**
     * Time in milliseconds at which the chat flood timeout expires.
     */
    public long chatTimeoutExpireTime;

    /**
     * Takeover link: a master holds its slave in takeoverSlave and the slave points back through
     * takeoverMaster; onNetNewMessage forwards most of the master's messages to the slave, and the
     * master's onLogout clears both ends.
     */
    public Session takeoverMaster;
    public Session takeoverSlave;


    /**
     * Constructs a new Session for the given NetConnection.
     */
    public Session(long sessionId, NetConnection conn) {
        this.id = sessionId;
        this.conn = conn;
        this.pongOk = true;
    }


    /**
     * Called by the Session Manager when the session was ended or timed out.
     */
    public void onEnd() {
        // The flag is set before closing, so a repeated call returns without closing the
        // connection or logging out a second time.
        if (!ended) {
            ended = true;
            this.conn.close();

            // Anonymous sessions only have their connection closed; logout state and the user-id
            // and username indexes exist only after authenticate.
            if (isAuthenticated()) {
                onLogout();

                // removeAuthedSession reads getUser() and the access log id, both still set
                // because onLogout does not clear them.
                Instance.get().getGameMgr().getSessionMgr().removeAuthedSession(this);
            }
        }
    }


    /**
     * Ends this user session.
     */
    public void end(String reason) {
        // Goes through the manager rather than calling onEnd directly, so the session is dropped
        // from the manager's id map first; if the id is no longer there, nothing happens.
        Instance.get().getGameMgr().getSessionMgr().endSession(id, reason);
    }


    /**
     * Authenticates this session as the given user, therefore logging in the user.
     *
     * @return true if the user was logged in, false otherwise.
     */
    public boolean authenticate(User user) {
        GameManager gameMgr = Instance.get().getGameMgr();

        // Check for any ban given to the user's user id or session's ip address
        List<ModerationBan> bans = gameMgr.getModerationCenter().getActiveBansForUserOrIp(user.id, this.conn.getIpAddress());
        // Only the first active ban is sent to the client; the connection stays open and the user
        // is not stored.
        if (!bans.isEmpty()) {
            ModerationBan ban = bans.get(0);

            send(UserBannedMessageComposer.compose(ban));
            return false;
        }

        // Rebuild the user's rights from their role
        user.rebuildRights();

        // Validate the user's rights
        if (user.role == null || !user.hasRight("fuse_login")) {
            // Unlike the ban and closed-hotel cases, this ends the whole session rather than just
            // refusing the login.
            end(String.format("user #%d is not allowed to login because of insufficient role privileges", user.id));
            return false;
        }

        // Check whether the hotel is closed for this user
        AvailableAgainStatus status = gameMgr.getAvailabilityMgr().getStatusForUser(user);
        // A null status means the hotel is open for this user; otherwise the reopening hour and
        // minute are sent.
        if (status != null) {
            send(LoginFailedHotelClosedMessageComposer.compose(status.hour, status.minute));
            return false;
        }

        // The user is stored only after every check passes, so a refused attempt leaves
        // isAuthenticated false.
        this.user = user;
        this.user.updateLastOnline(true);

        // Must follow setting this.user because addAuthedSession reads getUser(); it also ends any
        // older session with the same user id, which runs that session's logout.
        gameMgr.getSessionMgr().addAuthedSession(this);

        // onLogin runs before the OK message is sent, so the inventories exist by the time the
        // client is told the login succeeded.
        onLogin();
        send(AuthenticationOKMessageComposer.compose());

        return true;
    }


    /**
     * Called on session authentication.
     */
    private void onLogin() {
        GameManager gameMgr = Instance.get().getGameMgr();
        // Each component is constructed with this session and then reloaded; onLogout relies on
        // messenger, itemInventory and badgeInventory being set here.
        this.ignoredUsers = gameMgr.getUserMgr().getIgnoredUsersForUser(user.id);

        this.messenger = new InstantMessenger(this);
        this.messenger.reload();

        this.badgeInventory = new BadgeInventory(this);
        this.badgeInventory.reload();

        this.itemInventory = new ItemInventory(this);
        this.itemInventory.reload();

        this.petInventory = new PetInventory(this);
        this.petInventory.reload();

        // Tags are stored on the User object itself rather than on the session.
        this.user.tags = gameMgr.getUserMgr().getTagsForUser(user.id);

        this.effectInventory = new EffectInventory(this);
        this.effectInventory.reload();

        this.favoriteRooms = new FavoriteRoomList(this);
        this.favoriteRooms.reload();

        this.ratedRooms = new ArrayList<>();

        this.achievements = new UserAchievementManager(this);
        this.achievements.reload();
    }


    /**
     * Called when the Session ends and the User is logged out.
     */
    private void onLogout()  {
        // Leaving the room first ends any trade and removes the avatar while messenger and user
        // are still available.
        clearRoom();

        // An event held by this session is withdrawn when the user logs out.
        if (this.roomEvent != null) {
            RoomEventManager roomEventMgr = Instance.get().getGameMgr().getRoomEventMgr();
            roomEventMgr.removeEvent(this.roomEvent);
        }

        // This breaks the takeover link from the slave's side. If the slave is still in a room,
        // the takeover effect (slot 3, as TakeoverCommand sets it) is removed from its avatar.
        if (this.takeoverSlave != null) {
            this.takeoverSlave.takeoverMaster = null;

            if (this.takeoverSlave.inRoom()) {
                this.takeoverSlave.getRoomUser().clearEffect(RoomHuman.EFFECT_MISC);
            }

            this.takeoverSlave = null;
        }

        this.messenger.offline();

        this.itemInventory.clear();

        // Badges are written back only when the inventory reports pending changes, and cleared
        // only after that save.
        if (this.badgeInventory.requiresSave()) {
            this.badgeInventory.save();
        }
        this.badgeInventory.clear();

        // Last-online is updated with false and other user fields saved last, after all room and
        // inventory cleanup.
        this.user.updateLastOnline(false);
        this.user.saveMisc();
    }


    /**
     * Attempts to acquire access to a RoomInstance for this session and populates
     * all relevant information to the Client about Room and Session status.
     */
    public void tryGetRoomAccess(int roomId, String password) {
        // Any current room is left first, even if the new room turns out not to exist; clearRoom
        // also zeroes authenticatedRoomId unless a teleporter id is set.
        clearRoom();

        RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
        // A null result ends the attempt without any message to the client.
        RoomInstance room = roomMgr.getRoomInstance(roomId, true);
        if (room == null) {
            return;
        }
        // Only guest rooms get the open-connection message here; public rooms go straight to the
        // checks.
        if (room.getInfo().isGuestRoom()) {
            send(OpenConnectionMessageComposer.compose());
        }

        // Owners, users with fuse_can_enter_any_room and sessions with a teleporter id bypass the
        // capacity, ban, password and doorbell checks entirely.
        boolean skipAccessChecks = getUser().id == room.getInfo().ownerId ||
                                   getUser().hasRight("fuse_can_enter_any_room") ||
                                   this.authenticatedTeleporterId > 0;

        if (!skipAccessChecks) {
            int errorCode = 0;

            // On full rooms, refuse the user unless they have permission to pass.
            if (room.getInfo().usersNow >= room.getInfo().usersMax) {
                if (!getUser().hasRight("fuse_enter_full_rooms")) {
                    errorCode = 1;
                }
            }
            // Session is in the Room's list of banned users.
            if (room.userIsBanned(getUser().id)) {
                // The ban check runs after the capacity check and overwrites its code, so a banned
                // user in a full room gets 4, not 1.
                errorCode = 4;
            }

            // 0 means no error; a nonzero code is sent to the client as is, followed by a kick.
            if (errorCode != 0) {
                send(CantConnectMessageComposer.compose(errorCode));
                kickFromRoom();
                return;
            }

            // State 2: password protected
            if (room.getInfo().state == 2) {
                // String.equals returns false for a null argument, so a missing password simply
                // fails the check.
                if (!room.getInfo().password.equals(password)) {
                    sendGenericError(-100002);
                    kickFromRoom();
                    return;
                }
            }
            // State 1: doorbell
            else if (room.getInfo().state == 1) {
                // Doorbell rooms always return here without entry and with authenticatedRoomId
                // left at 0; if ringDoorbell accepts, the client gets a doorbell message built
                // with null, otherwise access is denied and the session is kicked.
                if (room.ringDoorbell(this)) {
                    send(DoorbellMessageComposer.compose(null));
                } else {
                    send(FlatAccessDeniedMessageComposer.compose());
                    kickFromRoom();
                }
                return;
            }
        }

        // authenticatedRoomId is set only for sessions that pass or skip the checks; goToRoom
        // itself does not read it.
        this.authenticatedRoomId = roomId;
        goToRoom(roomId);
    }


    /**
     * Loads the room and streams its state to the client in order: readiness and height maps, any
     * remaining flood timeout, public objects or guest room properties and items, the avatars,
     * then adds this session's avatar and replays the other users' states. It performs no access
     * checks, so callers must have settled access already; if addSession returns no avatar, the
     * session is kicked.
     */
    public void goToRoom(int roomId) {
        RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
        RoomInstance room = roomMgr.getRoomInstance(roomId, true);
        if (room == null) {
            return;
        }
        // room is set before the avatar exists, so inRoom stays false until addSession succeeds.
        this.room = room;

        send(RoomReadyMessageComposer.compose(room));
        send(HeightMapMessageComposer.compose(room));
        send(FloorHeightMapMessageComposer.compose(room));

        if (this.chatTimeoutExpireTime > 0) {
            // Converts the remaining timeout to whole seconds by truncation: with 2500 ms left
            // this gives 2, with 800 ms left it gives 0 and nothing is sent.
            int remainingSeconds = (int)((this.chatTimeoutExpireTime - System.currentTimeMillis()) / 1000);
            if (remainingSeconds > 0) {
                send(FloodControlMessageComposer.compose(remainingSeconds));
            }
        }

        Room roomInfo = room.getInfo();
        // Public rooms receive only their floor items as public objects; properties, event, rating
        // and item lists are sent for guest rooms only.
        if (roomInfo.isPublicRoom()) {
            send(PublicRoomObjectsMessageComposer.compose(room.getFloorItems()));
        }
        else if (roomInfo.isGuestRoom()) {
            if (!roomInfo.wallpaper.isEmpty()) {
                send(RoomPropertyMessageComposer.compose("wallpaper", roomInfo.wallpaper));
            }
            if (!roomInfo.floor.isEmpty()) {
                send(RoomPropertyMessageComposer.compose("floor", roomInfo.floor));
            }
            if (!roomInfo.landscape.isEmpty()) {
                send(RoomPropertyMessageComposer.compose("landscape", roomInfo.landscape));
            }

            send(RoomEventMessageComposer.compose(room.getEvent()));

            // Users who have not rated the room yet, except the owner, get -1 instead of the rating
            if (!getRatedRooms().contains(roomInfo.id) && getUser().id != roomInfo.ownerId) {
                send(RoomRatingMessageComposer.compose(-1));
            } else {
                send(RoomRatingMessageComposer.compose(roomInfo.rating));
            }

            send(RoomVisualizationSettingsMessageComposer.compose(roomInfo));
            send(ObjectsMessageComposer.compose(room.getFloorItems()));
            send(ItemsMessageComposer.compose(room.getWallItems()));
        }

        // Existing avatars are sent before this session is added to the room.
        send(UsersMessageComposer.compose(room.getAllAvatars()));

        // A null return from addSession means the room refused the avatar; kickFromRoom then
        // clears room again.
        this.roomUser = room.addSession(this);
        if (this.roomUser == null) {
            kickFromRoom();
            return;
        }
        this.messenger.updateStatus(false);

        // The stored current effect goes in the EFFECT_USER slot, separate from the EFFECT_MISC
        // slot used by takeover.
        int effectId = this.effectInventory.getCurrentEffect();
        this.roomUser.setEffect(RoomHuman.EFFECT_USER, effectId);

        // Permissions are read from roomUser, so this must follow a successful addSession.
        sendRoomPermissions();

        send(UserUpdateMessageComposer.compose(room.getAllAvatars()));

        // Replays each user's sleep, dance, carried item and effect so the newcomer sees current
        // states.
        for (RoomUser roomUser : room.getAllUsers()) {
            if (roomUser.isAsleep) {
                send(SleepMessageComposer.compose(roomUser));
            }
            if (roomUser.danceId > 0) {
                send(DanceMessageComposer.compose(roomUser));
            }
            if (roomUser.isCarryingItem()) {
                send(CarryObjectMessageComposer.compose(roomUser));
            }
            if (roomUser.getEffect() > 0) {
                send(AvatarEffectMessageComposer.compose(roomUser));
            }

            // If several users have isAllFollowMe set, the last one in the list becomes the
            // followed user.
            if (roomUser.isAllFollowMe) {
                this.roomUser.follow = roomUser;
            }
        }

        // Log the user's entrance to the RoomInstance's access.
        roomMgr.logRoomEntry(this.user.id, room.getInfo().id);

        // Execute the user entering room triggers
        UserEntersRoomTrigger.executeTriggers(this);
    }


    /**
     * Removes this session from its current room.
     */
    private void clearRoom() {
        // With a teleporter id set, authenticatedRoomId survives the room change; otherwise it is
        // reset even when the session is in no room.
        if (this.authenticatedTeleporterId == 0) {
            this.authenticatedRoomId = 0;
        }

        if (this.room != null) {
            RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
            // The exit is logged before removal, while this.room and user are still set.
            roomMgr.logRoomExit(this.user.id, this.room.getInfo().id);

            // A trade is ended from this session's side before the avatar leaves the room.
            if (this.trade != null) {
                this.trade.end(this);
                this.trade = null;
            }

            this.room.removeSession(this);

            // Both fields are nulled together, so inRoom becomes false.
            this.room = null;
            this.roomUser = null;

            // Update online status icon
            this.messenger.updateStatus(false);
        }
    }

    /**
     * Kicks without a notification.
     */
    public void kickFromRoom() {
        kickFromRoom(null, false);
    }

    public void kickFromRoom(String message) {
        kickFromRoom(message, false);
    }

    /**
     * The close message is sent even if the session was in no room; a notification follows only
     * for a non-null, non-empty message, with isCaution passed on to sendNotif.
     */
    public void kickFromRoom(String message, boolean isCaution) {
        clearRoom();
        send(CloseConnectionMessageComposer.compose());

        if (message != null && !message.isEmpty()) {
            sendNotif(message, isCaution);
        }
    }


    /*
     |===========================================
     |  IO
     |===========================================
     */

    @Override
    public void onNetNewMessage(ClientMessage msg) {
        Logger logger = Instance.get().getLogger();

        // The time is recorded before any filtering, so dropped or rejected messages still count
        // as activity.
        this.lastMsgTime = Instance.get().getTime();

        // A message containing the byte 1 ends the session and blacklists its IP address, and
        // nothing else in it is processed.
        if (msg.contains((byte) 1)) {
            end("MSG_EOF detected in incoming message");
            Instance.get().getServer().blacklistIp(this.conn.getIpAddress(), "MSG_EOF");
            return;
        }

        // Unauthenticated sessions may only send messages 206 and 415
        if (!isAuthenticated() && msg.type != 206 && msg.type != 415) {
            return;
        }

        // If the session is a takeover master, only messages 196 and the takeover stop
        // chat message are handled here; all other messages are passed to the slave session.
        if (this.takeoverSlave != null) {

            // For example, a type 52 message whose body contains TakeoverCommand.STOP_BODY is
            // handled by the master itself, while a type 52 without it goes to the slave.
            boolean routeNormally = (msg.type == 196) ||
                    (msg.type == 52 && msg.getBody().contains(TakeoverCommand.STOP_BODY));

            if (!routeNormally) {
                // Forwarded messages run through the slave's own onNetNewMessage, which updates
                // the slave's lastMsgTime and applies its checks; they are dropped when the
                // slave's connection is closed.
                if (this.takeoverSlave.getConnection().isOpen()) {
                    this.takeoverSlave.onNetNewMessage(msg);
                }
                return;
            }
        }

        // The name is used only in log output.
        String requestName = RequestRegistry.getRequestName(msg.type);
        RequestHandler handler = RequestRegistry.getRequestHandler(msg.type);
        if (handler != null) {
            logger.debug(this, "<-- " + msg.toString() + " (" + requestName + ")");
            try {
                // Deferred handlers are handed to DeferredRequestHandlerExecutor and the others
                // run inline; the catch below covers only what is thrown during this call.
                if (handler instanceof DeferredRequestHandler) {
                    DeferredRequestHandlerExecutor.submit(this, msg, (DeferredRequestHandler)handler);
                } else {
                    handler.handle(this, msg);
                }
            }
            catch (Exception ex) {
                // Handler exceptions are logged and swallowed, so one failing message does not end
                // the session.
                logger.error(this, String.format("Error handling msg #%d (\"%s\").", msg.type, requestName), ex);
            }
        } else {
            // Unknown types are logged at debug level and otherwise ignored.
            logger.debug(this, "<-- " + msg.toString());
            logger.debug(this, String.format("RequestRegistry misses #%d. (\"%s\" -> %s)", msg.type, msg.header(), requestName));
        }
    }


    @Override
    public void onNetClose(String reason) {
        // Routed through the manager like end, so the id map entry is removed before onEnd runs.
        Instance.get().getGameMgr().getSessionMgr().endSession(this.id, reason);
    }


    /*
     |===========================================
     |  Outgoing messages
     |===========================================
     */

    public void send(ServerMessage msg) {
        // Every helper below writes through this one method to the connection.
        this.conn.send(msg);
    }

    public void sendGenericError(int code) {
        send(GenericErrorMessageComposer.compose(code));
    }

    public void sendNotif(String text) {
        sendNotif(text, null, false);
    }

    public void sendNotif(String text, boolean isCaution) {
        sendNotif(text, null, isCaution);
    }

    public void sendNotif(String text, String url, boolean isCaution) {
        // The url and caution flag are not used
        send(BroadcastMessageComposer.compose(text));
    }

    /**
     * This two-string overload sends a titled user notification instead of a broadcast.
     */
    public void sendNotif(String title, String text) {
        send(UserNotificationMessageComposer.compose(title, text));
    }


    public void sendSystemNotif(String message) {
        send(MOTDNotificationMessageComposer.compose(message));
    }

    public void sendWhisperNotif(String message) {
        // Without a room avatar the whisper is skipped, since it is composed from getRoomUser().
        if (inRoom()) {
            send(WhisperMessageComposer.compose(getRoomUser(), message));
        }
    }


    public void sendCreditBalance() {
        send(CreditBalanceMessageComposer.compose(this.user));
    }

    /**
     * Reports the pixel balance by sending an activity-point notification with 0 added.
     */
    public void sendPixelBalance() {
        sendPixelsAddedNotif(0);
    }
    public void sendPixelsAddedNotif(int added) {
        send(ActivityPointNotificationMessageComposer.compose(this.user.pixels, added));
    }

    /**
     * Carries both the pixel and pearl balances in one message.
     */
    public void sendPearlBalance() {
        send(ActivityPointsMessageComposer.compose(this.user.pixels, this.user.pearls));
    }

    public void sendRoomPermissions() {
        // Controller status comes from room rights or the room's allKicking flag, and owner status
        // is sent separately, so an owner with rights gets both messages; nothing is sent outside
        // a room.
        if (this.roomUser != null) {
            if (this.roomUser.hasRoomRights || this.roomUser.getRoom().getInfo().allKicking) {
                send(YouAreControllerMessageComposer.compose());
            }
            if (this.roomUser.hasRoomOwner) {
                send(YouAreOwnerMessageComposer.compose());
            }
        }
    }


    /*
     |===========================================
     |  Getters and setters
     |===========================================
     */

    public NetConnection getConnection() {
        return conn;
    }


    public long getLastMsgTime() {
        return lastMsgTime;
    }


    public boolean isAuthenticated() {
        if (this.user != null) {
            return true;
        }
        return false;
    }


    public User getUser() {
        return user;
    }

    public int getAccessLogId() {
        return accessLogId;
    }

    public void setAccessLogId(int accessLogId) {
        // Disallow resetting the id...
        if (this.accessLogId == 0) {
            this.accessLogId = accessLogId;
        }
    }

    public Map<Integer, String> getIgnoredUsers() {
        return this.ignoredUsers;
    }

    public boolean hasIgnoredUser(int userId) {
        // Only valid on authenticated sessions, since ignoredUsers is null until onLogin loads it.
        return this.ignoredUsers.containsKey(userId);
    }


    public InstantMessenger getMessenger() {
        return messenger;
    }

    public BadgeInventory getBadgeInventory() {
        return badgeInventory;
    }

    public ItemInventory getItemInventory() {
        return itemInventory;
    }

    public PetInventory getPetInventory() {
        return petInventory;
    }

    public EffectInventory getEffectInventory() {
        return effectInventory;
    }

    public FavoriteRoomList getFavoriteRooms() {
        return this.favoriteRooms;
    }

    public List<Integer> getRatedRooms() {
        return this.ratedRooms;
    }

    public UserAchievementManager getAchievements() {
        return achievements;
    }


    public boolean inRoom() {
        if (this.room != null && this.roomUser != null) {
            return true;
        }
        return false;
    }


    public RoomInstance getRoom() {
        return room;
    }


    public RoomUser getRoomUser() {
        return roomUser;
    }




    public RoomEvent getRoomEvent() {
        return this.roomEvent;
    }

    public void setRoomEvent(RoomEvent event) {
        this.roomEvent = event;
    }

    public boolean isTrading() {
        if (trade != null) {
            return true;
        }
        return false;
    }

    public Trade getTrade() {
        return trade;
    }

    /**
     * Replaces any current trade without ending it; clearRoom is where a trade is ended.
     */
    public void setTrade(Trade trade) {
        this.trade = trade;
    }


    /*
     |===========================================
     |  Overridden Object functions
     |===========================================
     */

    @Override
    public String toString() {
        return "Session #" + id;
    }
}
