package ixlevan.game.sessions;

import ixlevan.game.GameManager;
import ixlevan.game.sessions.local.LocalSession;
import ixlevan.game.users.User;
import ixlevan.game.util.GameUtil;
import ixlevan.net.NetConnection;
import ixlevan.util.ScheduledTask;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Session Manager creates and ends Sessions and keeps track of the
 * Sessions that were authenticated as a User.
 *
 * The Session Manager exposes various getters for the Sessions stored both
 * anonymously and assigned to a User.
 */
public class SessionManager extends GameManager.Component {

    // Total amount of joined sessions since uptime.
    private long sessionCounter = 0;

    // All sessions locatable by assigned session ID.
    private ConcurrentHashMap<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();

    // Authenticated sessions locatable by assigned user ID, username otherwise.
    private ConcurrentHashMap<Integer, Session> sessionsByUserId = new ConcurrentHashMap<Integer, Session>();
    /**
     * Keys are lowercased usernames, so lookups ignore case.
     */
    private ConcurrentHashMap<String, Session> sessionsByUsername = new ConcurrentHashMap<String, Session>();

    // Checks for timed out sessions & or clients that are no longer responding etc.
    private ScheduledTask pingPongChecker;


    /**
     * Constructs a new SessionManager
     */
    public SessionManager(GameManager gameMgr) {
        super(gameMgr);
    }


    public void start() {
        int interval = getConfig().getInt("game.sessions.pingpong.interval", 60);
        // The interval is configured in seconds. The default of 60 schedules the checker every
        // 60,000 ms.
        pingPongChecker = getSystem().scheduleTask(new PingPongChecker(this), interval * 1000);
    }

    public void shutdown() {
        pingPongChecker.stop();

        if (sessions.isEmpty()) {
            return;
        }

        // ConcurrentHashMap iteration tolerates the removals that onEnd makes through
        // removeAuthedSession. The maps are cleared afterwards anyway.
        for (Session session : sessions.values()) {
            session.onEnd();
        }

        sessions.clear();
        sessionsByUserId.clear();
        sessionsByUsername.clear();
    }

    /**
     * Creates and returns a new Session with the given NetConnection,
     * or a LocalSession if no connection is given.
     */
    public synchronized Session startSession(NetConnection conn) {
        Session session;
        if (conn != null) {
            // Pre-increment makes the first session id 1.
            session = new Session(++this.sessionCounter, conn);
            conn.setHandler(session);
        } else {
            session = new LocalSession(++this.sessionCounter);
        }

        sessions.put(session.id, session);

        // Reseed the random generator every 10th session
        if (this.sessionCounter % 10 == 0) {
            // This runs at counter values 10, 20, 30 and so on.
            GameUtil.reseedRandom();
        }

        getLogger().debug(this, String.format("Session #%d joined from %s.", session.id, session.getConnection().getIpAddress()));
        return session;
    }

    /**
     * Removes and ends the session with the given id.
     */
    public void endSession(long sessionId, String reason) {
        // Removing first means a repeated call for the same id finds nothing and does not end the
        // session twice.
        Session session = this.sessions.remove(sessionId);
        if (session != null) {
            session.onEnd();
            getLogger().debug(this, String.format("Session #%d ended. (reason: %s)", sessionId, reason));
        }
    }

    /**
     * Registers the given authenticated session.
     */
    public void addAuthedSession(Session session) {
        User user = session.getUser();

        // End any existing session with the given user id
        Session concurrent = this.sessionsByUserId.get(user.id);
        if (concurrent != null) {
            // The old session is ended before the new one is stored. Its removeAuthedSession then
            // removes its own entry, not the new one.
            endSession(concurrent.id, "concurrent user login");
        }

        this.sessionsByUserId.put(user.id, session);
        this.sessionsByUsername.put(user.username.toLowerCase(), session);

        int accessLogId = getGameMgr().getAccessCtrl().logUserLogin(user.id, session.getConnection().getIpAddress());
        session.setAccessLogId(accessLogId);

        getLogger().debug(this, String.format("User #%d (%s, role: %s) logged in on session #%d.", user.id, user.username, user.role.name, session.id));
    }

    /**
     * Unregisters the given authenticated session.
     */
    public void removeAuthedSession(Session session) {
        User user = session.getUser();

        // The username entry is dropped only when a user id entry existed. The logout is logged
        // either way.
        if (this.sessionsByUserId.remove(user.id) != null) {
            this.sessionsByUsername.remove(user.username.toLowerCase());
        }

        getGameMgr().getAccessCtrl().logUserLogout(session.getAccessLogId());

        getLogger().debug(this, String.format("User #%d (%s) logged out.", user.id, user.username));
    }


    /*
     |===========================================
     |  Getters and setters
     |===========================================
     */

    /**
     * Fetches a session using the session id.
     */
    public Session getSession(long sessionId) {
        return this.sessions.get(sessionId);
    }


    /**
     * Fetches a session using the session's authenticated user id.
     */
    public Session getSessionByUserId(int userId) {
        return this.sessionsByUserId.get(userId);
    }


    /**
     * Fetches a session using the session's authenticated user's username.
     */
    public Session getSessionByUsername(String username) {
        return this.sessionsByUsername.get(username.toLowerCase());
    }


    /**
     * Returns a collection of all sessions (authed and anonymous).
     */
    public Collection<Session> getAllSessions() {
        // This is a live view of the map, not a copy.
        return sessions.values();
    }


    /**
     * Returns the total amount of sessions.
     */
    public int sessions() {
        return this.sessions.size();
    }


    /**
     * Returns the total amount of authenticated sessions.
     */
    public int authedSessions() {
        return this.sessionsByUserId.size();
    }


    /**
     * Notifies all online users.
     */
    public void sendNotifToAll(String text) {
        sendNotifToAll(text, null);
    }

    public void sendNotifToAll(String text, String url) {
        // Only authenticated sessions are notified.
        for (Session session : this.sessionsByUserId.values()) {
            session.sendNotif(text, url, false);
        }
    }
}
