/*
 * Holds a user's profile, currencies, counters and rights in fields that other code reads and
 * writes directly. Each save method writes one group of columns back to the users row matching id,
 * and reloadCurrencies reads the currency columns back. Rights are built by rebuildRights from a
 * default entry, the role's rights and extra rights supplied by the user manager. hasRight and
 * getRights depend on that list.
 */
package ixlevan.game.users;

import ixlevan.Instance;
import ixlevan.game.access.UserRole;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class User {
    /**
     * Key used in the WHERE clause of every query in this class.
     */
    public int id;
    public String username;
    public String realName;
    public UserRole role;
    public long registeredTime;
    public boolean onlineNow;
    public long lastOnlineTime;

    public String figure;
    public char gender;
    public String motto;

    public int credits;
    public int pixels;
    public int pearls;

    public int homeRoomId;
    public int soundVolume;
    public int respect;
    public int respectPoints;
    public int petRespectPoints;
    public int achievementScore;

    /**
     * Null until rebuildRights runs, so hasRight called before it throws a NullPointerException.
     */
    private List<String> rights;
    public byte specialRightsLevel;
    public Map<Integer, Integer> achievements;
    public List<Integer> ratedRooms = new ArrayList<>(0);

    public List<String> tags;

    public void saveAppearance() {
        // Figure and motto go through SQLHelper.escape, and gender is inserted as a single
        // character.
        Instance.get().getDb().execute("UPDATE users SET figure='" + SQLHelper.escape(this.figure)
                + "',gender='" + this.gender + "',motto='" + SQLHelper.escape(this.motto) + "' WHERE id=" + this.id);
    }

    public void saveCurrencies() {
        Instance.get().getDb().execute("UPDATE users SET credits=" + this.credits
                + ",pixels=" + this.pixels + ",pearls=" + this.pearls + " WHERE id=" + this.id);
    }

    @SneakyThrows
    public void reloadCurrencies() {
        // If no row matches, the three fields keep their current values.
        try (DatabaseResult result = Instance.get().getDb().query("SELECT credits,pixels,pearls FROM users WHERE id=" + this.id)) {
            if (result.row()) {
                this.credits = result.getInt("credits");
                this.pixels = result.getInt("pixels");
                this.pearls = result.getInt("pearls");
            }
        }
    }

    public void saveMisc() {
        Instance.get().getDb().execute("UPDATE users SET homeroom_id=" + this.homeRoomId + ",sound_volume=" + this.soundVolume
                + ",respect=" + this.respect + ",respect_points=" + this.respectPoints + ",petrespect_points=" + this.petRespectPoints
                + " WHERE id=" + this.id);
    }

    public void updateLastOnline(boolean onlineNow) {
        this.onlineNow = onlineNow;
        this.lastOnlineTime = Instance.get().getTime();
        // The flag is written as the character '1' or '0', and the time comes from Instance,
        // formatted by SQLHelper.
        Instance.get().getDb().execute("UPDATE users SET online=" + (onlineNow ? '1' : '0') + ",lastonline='" + SQLHelper.formatDate(this.lastOnlineTime) + "' WHERE id=" + this.id);
    }

    public void rebuildRights() {
        // A fresh list replaces the old one, so repeated calls do not pile up entries from earlier
        // builds.
        this.rights = new ArrayList<>();
        this.rights.add("default");
        // The level is reset to 2 on every rebuild, whatever the role is.
        this.specialRightsLevel = 2;

        if (this.role != null) {
            this.rights.addAll(this.role.rights);
        }

        // add extra rights here
        this.rights.addAll(Instance.get().getGameMgr().getUserMgr().getExtraRightsForUser(this.id));
    }

    public boolean hasRight(String right) {
        // Exact, case-sensitive string match against the built list.
        return this.rights.contains(right);
    }

    /**
     * Like hasRight, only valid once rebuildRights has run.
     */
    public List<String> getRights() {
        return this.rights;
    }
}
