/*
 * Keeps simulated sessions alive and sized against real traffic. start passes this runnable to the
 * scheduler with 1000. Each run pulses every authenticated local session and, when the feature is
 * enabled, adds at most one session while the local count is below base plus the non-local count
 * times the multiplier. ensureOnlineCount is a separate path that adds sessions until the total of
 * authenticated sessions reaches a randomised target.
 */
package ixlevan.game.sessions.local;

import ixlevan.game.GameManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.sessions.SessionManager;
import ixlevan.game.users.User;
import ixlevan.game.util.GameUtil;
import ixlevan.storage.DatabaseResult;

import lombok.SneakyThrows;

public class LocalSessionManager extends GameManager.Component implements Runnable {
    public LocalSessionManager(GameManager manager) {
        super(manager);
    }

    public void start() {
        getSystem().scheduleTask(this, 1000);
    }

    public void ensureOnlineCount() {
        int totalOnline = getConfig().getInt("game.misc.totalonline.target");
        int variance = getConfig().getInt("game.misc.totalonline.variance");
        // A target of zero or less turns this off.
        if (totalOnline <= 0) return;

        // A target of 100 with a variance of 20 gives a random goal between 80 and 120.
        int targetOnline = GameUtil.getRandomInt(totalOnline - variance, totalOnline + variance);
        SessionManager sessionMgr = getGameMgr().getSessionMgr();

        // Capped at 30 attempts per call, and failed attempts count toward the cap.
        for (int tries = 0; sessionMgr.authedSessions() < targetOnline && tries < 30; tries++) {
            addSession();
        }
    }

    public Session addSession() {
        User user = selectUser();
        if (user == null)
            return null;

        // The cast assumes the session manager returns a LocalSession when given a null
        // connection; null is returned if authentication fails.
        LocalSession session = (LocalSession) getGameMgr().getSessionMgr().startSession(null);
        if (session.authenticate(user)) {
            return session;
        }

        return null;
    }

    @SneakyThrows
    private User selectUser() {
        // One random user with allow_local set, excluding accounts whose figure exactly matches
        // this string.
        try (DatabaseResult result = getDb().query("SELECT * FROM users WHERE allow_local=1 AND NOT(figure = 'ha-1015-62.hr-115-42.ch-878-62-62.hd-180-1.lg-270-64') ORDER BY RAND() LIMIT 1")) {
            if (result.row()) {
                return getGameMgr().getUserMgr().processUserFromRow(result);
            }
        }

        return null;
    }

    public void run() {
        SessionManager sessionMgr = getGameMgr().getSessionMgr();

        int localCount = 0;
        for (Session session : sessionMgr.getAllSessions()) {
            // Unauthenticated sessions and real client sessions are not counted or pulsed.
            if (!session.isAuthenticated() || !(session instanceof LocalSession))
                continue;

            localCount++;

            // Each pulse has its own catch, so an error in one session is logged without stopping
            // the others.
            try {
                ((LocalSession)session).pulse();
            } catch (Exception ex) {
                getLogger().error(this, "Error pulsing a local session.", ex);
            }
        }

        // Existing sessions keep being pulsed when the feature is disabled; only the creation of
        // new ones stops.
        if (!getConfig().getBool("game.misc.localsessions.enabled")) {
            return;
        }

        int totalCount = sessionMgr.authedSessions();
        int nonLocalCount = totalCount - localCount;

        int base = getConfig().getInt("game.misc.localsessions.base");
        float multiplier = getConfig().getFloat("game.misc.localsessions.multiplier");

        // Base 10 and multiplier 0.5 with 31 real sessions gives 10 + 15.5, truncated to 25.
        int targetLocalCount = (int)(base + (nonLocalCount * multiplier));

        if (localCount < targetLocalCount) {
            addSession();
        }
    }
}
