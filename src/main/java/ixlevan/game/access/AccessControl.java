/*
 * Loads the role table and each role's rights into an unmodifiable map keyed by role id, and
 * writes login, logout and action records to the database. reload() builds a fresh map and then
 * swaps it in, so readers see either the old set or the new one. Before the first reload,
 * getUserRole() returns null and getAllUserRoles() is empty.
 */
package ixlevan.game.access;

import ixlevan.Instance;
import ixlevan.game.GameManager;
import ixlevan.storage.SQLHelper;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages the user roles with their rights,
 * and the logs for various actions.
 */
public class AccessControl extends GameManager.Component {
    private Map<Integer, UserRole> userRoles = Collections.emptyMap();

    public AccessControl(GameManager gameMgr) {
        super(gameMgr);
    }

    @SneakyThrows
    public void reload() {
        var tmpRoles = new HashMap<Integer, UserRole>();

        try (var result = Instance.get().getDb().query("SELECT id,name,level FROM roles ORDER BY id ASC")) {
            while (result.row()) {
                var role = new UserRole();
                role.id = result.getInt("id");
                role.name = result.getString("name");
                role.level = result.getInt("level");
                tmpRoles.put(role.id, role);
            }

            // Runs one rights query per role on the same result object once the role rows are
            // read; a right listed twice for a role is added twice.
            for (var role : tmpRoles.values()) {
                result.query("SELECT `right` FROM role_rights WHERE role_id=" + role.id);
                while (result.row()) {
                    role.rights.add(result.getString("right"));
                }
            }
        }

        this.userRoles = Collections.unmodifiableMap(tmpRoles);

        this.getLogger().info("AccessControl", String.format("Loaded %d user roles.", this.userRoles.size()));
    }

    /**
     * Returns the generated row id, which logUserLogout expects as accessId so it stamps the
     * logout time on that same row.
     */
    public int logUserLogin(int userId, String ip) {
        return getDb().executeReturnKey("INSERT INTO user_accesslog(user_id,ip,login) VALUES (" + userId + ",'" + SQLHelper.escape(ip) + "','" + SQLHelper.getDateTime() + "')");
    }

    public void logUserLogout(int accessId) {
        getDb().execute("UPDATE user_accesslog SET logout='" + SQLHelper.getDateTime() + "' WHERE id=" + accessId);
    }

    public void logUserAction(int issuerId, int targetId, String action, String message) {
        getDb().execute("INSERT INTO system_actionlog(timestamp,issuer_id,action,target_id,message) VALUES('" + SQLHelper.getDateTime() + "'," + issuerId + ",'" + SQLHelper.escape(action) + "'," + targetId + ",'" + SQLHelper.escape(message) + "')");
    }

    /**
     * Returns null for a role id that was not loaded.
     */
    public UserRole getUserRole(int roleId) {
        return this.userRoles.get(roleId);
    }

    public Collection<UserRole> getAllUserRoles() {
        return this.userRoles.values();
    }

}
