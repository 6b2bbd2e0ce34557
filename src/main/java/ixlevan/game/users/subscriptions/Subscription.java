/*
 * Plain data record for one subscription type, whose rights and badge lists the subscription
 * loader fills in.
 */
package ixlevan.game.users.subscriptions;

import java.util.ArrayList;
import java.util.List;

public class Subscription {
	public String id;
	public String name;
	public int pricePerMonth;
	public byte specialRightsLevel;
	public List<String> rights = new ArrayList<String>();
	public List<String> badges = new ArrayList<String>();
}
