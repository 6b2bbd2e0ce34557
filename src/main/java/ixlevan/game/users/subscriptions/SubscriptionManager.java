/*
 * Loads subscription types from the database into an in-memory map and resolves a user's stored
 * subscriptions against it. reload reads each subscriptions row, queries that row's rights and
 * badges, collects everything in a fresh map and replaces the field only once the map is complete.
 * getSubscriptionsForUser depends on reload having run first, because until then the map is empty
 * and every user subscription row is dropped.
 */
package ixlevan.game.users.subscriptions;

import ixlevan.game.GameManager;
import ixlevan.storage.DatabaseResult;
import ixlevan.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class SubscriptionManager extends GameManager.Component {
	/**
	 * Starts empty and is only ever replaced as a whole by reload, never changed in place, since
	 * reload stores an unmodifiable map.
	 */
	private Map<String, Subscription> types = Collections.emptyMap();
	
	public SubscriptionManager(GameManager gameMgr) {
		super(gameMgr);
	}
	
	/**
	 * SneakyThrows rethrows checked database exceptions without declaring them, so a failure
	 * aborts reload before the assignment at its end and the previous map stays in use.
	 */
	@SneakyThrows
	public void reload() {
		Map<String, Subscription> tmpTypes = new HashMap<String, Subscription>(0);
		
		try (DatabaseResult result = getDb().query("SELECT * FROM subscriptions")) {
			while (result.row()) {
				Subscription sub = new Subscription();
				
				sub.id = result.getString("id");
				sub.name = result.getString("name");
				sub.pricePerMonth = result.getInt("price");
				sub.specialRightsLevel = result.getByte("specialrightslevel");
				
				// The id is escaped before it is placed in the quoted SQL literal, because it
				// comes from the database row, not a constant.
				try (DatabaseResult result2 = getDb().query("SELECT `right` FROM subscription_rights WHERE subscription_id='" + SQLHelper.escape(sub.id) + "'")) {
					while (result2.row()) {
						sub.rights.add(result2.getString("right"));
					}
					
					// The same result object is reused for the badge query
					result2.query("SELECT badge FROM subscription_badges WHERE subscription_id='" + SQLHelper.escape(sub.id) + "'");
					
					while (result2.row()) {
						sub.badges.add(result2.getString("badge"));
					}
				}
				
				// A duplicate id in the subscriptions table overwrites the earlier entry, so the
				// last row read wins.
				tmpTypes.put(sub.id, sub);
				getLogger().info(this, String.format("Loaded '%s': %d right(s) and %d badge(s).", sub.id, sub.rights.size(), sub.badges.size()));
			}
		}
		
		this.types = Collections.unmodifiableMap(tmpTypes);
	}
	
	@SneakyThrows
	public List<UserSubscription> getSubscriptionsForUser(int userId) {
		List<UserSubscription> subs = new ArrayList<UserSubscription>(0);
		
		try (DatabaseResult result = getDb().query("SELECT subscription_id,activated_at,expires_at FROM user_subscriptions WHERE user_id=" + userId)) {
			while (result.row()) {
				UserSubscription sub = new UserSubscription();
				
				// Ids that are not in the loaded map return null, and those rows are skipped
				// rather than added with no type.
				sub.type = getSubscriptionType(result.getString("subscription_id"));
				
				if (sub.type != null) {
					sub.activatedAt = result.getTime("activated_at");
					sub.expiresAt = result.getTime("expires_at");
					
					subs.add(sub);
				}
			}
		}
		
		return subs;
	}
	
	/**
	 * Returns null for an unknown id or before the first reload.
	 */
	public Subscription getSubscriptionType(String subscriptionId) {
		return this.types.get(subscriptionId);
	}
}
