/*
 * Shared record of one user as seen in friend lists, holding profile fields, a link to that user's
 * InstantMessenger while online, and a reference count kept by messengers. A buddy counts as
 * online exactly when messenger is non-null.
 */
package ixlevan.game.messenger;

import ixlevan.game.sessions.Session;
import ixlevan.util.StringUtil;

// Class for handling buddies (requests and friendlist)
public class MessengerBuddy {
  public int userId;
  public String username;
  public String figure;
  public String motto;
  public String lastOnline;
  public boolean blockRequests;

  public InstantMessenger messenger;
  public int refCount;

  /**
   * Each change stamps lastOnline with the current time. setOffline passes null, so lastOnline
   * keeps the moment of going offline.
   */
  public void setOnline(InstantMessenger instance) {
    this.messenger = instance;
    this.lastOnline = StringUtil.getCurrentDateTime();
  }

  public void setOffline() {
    setOnline(null);
  }

  public boolean isOnline() {
    return (messenger != null);
  }

  /**
   * Online buddies report the current time, offline ones their stored stamp.
   */
  public String getOnlineStatus() {
    return (isOnline() ? StringUtil.getCurrentDateTime() : lastOnline);
  };

  public boolean inRoom() {
    return (isOnline() && messenger.getSession().inRoom());
  }

  /**
   * Null while offline, so callers must check the result.
   */
  public Session getSession() {
    return (isOnline() ? messenger.getSession() : null);
  }
}
