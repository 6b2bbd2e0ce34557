/*
 * Sends a user their achievement list and score. Every achievement the achievement manager holds
 * is paired with the user's status for its group, then the map and the score go out as two
 * messages.
 */
package ixlevan.communication.messages.incoming.inventory.achievements;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.inventory.achievements.AchievementsMessageComposer;
import ixlevan.communication.messages.outgoing.inventory.achievements.AchievementsScoreMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.achievements.Achievement;
import ixlevan.game.users.achievements.UserAchievement;
import ixlevan.net.protocol.ClientMessage;

import java.util.HashMap;
import java.util.Map;

public class GetAchievementsHandler implements RequestHandler {

    @Override
    public void handle(Session s, ClientMessage req) {
        // Sessions whose user id is zero or negative get no reply at all.
        if(s.getUser().id <= 0) return;

        Map<Achievement, UserAchievement> achievements = new HashMap<>();

        for(Achievement ach : Instance.get().getGameMgr().getAchievementMgr().getAchievements()){
            // The lookup is by group, so achievements that share a group get the same status. If
            // it returns null, HashMap stores the null as is. The map keeps no fixed order.
            UserAchievement status = s.getAchievements().getStatusForGroup(ach.group);

            achievements.put(ach, status);
        }

        s.send( AchievementsMessageComposer.compose(achievements) );
        s.send( AchievementsScoreMessageComposer.compose(s.getUser().achievementScore) );
    }
}
