/*
 * Keeps one session's friend list: buddies by user id, requests by sender id, this user's own
 * MessengerBuddy, and a queue of buddy changes still to send. reload loads the maps and self from
 * MessengerService and must run first, because the maps and self stay null until then. Status
 * changes are queued into each online buddy's messenger through setUpdateNeeded and sent by
 * sendPendingUpdates. refCount on each MessengerBuddy is raised or lowered as this messenger takes
 * or drops its hold on it.
 */
package ixlevan.game.messenger;

import ixlevan.Instance;
import ixlevan.communication.messages.outgoing.friendlist.FriendListUpdateMessageComposer;
import ixlevan.communication.messages.outgoing.friendlist.NewBuddyRequestMessageComposer;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstantMessenger {
  private Session session;

  private boolean appearOffline;

  private MessengerBuddy self;
  private Map<Integer, MessengerBuddy> buddies;
  private Map<Integer, String> requests;

  private List<MessengerBuddy> buddiesToUpdate;

  public InstantMessenger(Session session) {
    this.session = session;

    buddiesToUpdate = new CopyOnWriteArrayList<MessengerBuddy>();
  }

  public void reload() {
    MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();

    // Reload friends and requests
    buddiesToUpdate.clear();
    // The maps are replaced wholesale, so entries added since the last load are discarded.
    buddies = svc.getBuddyListForUser(session.getUser().id);
    requests = svc.getBuddyRequestsForUser(session.getUser().id);

    // Reload instance
    self = svc.getBuddy(session.getUser().id, true, true);
    // self is marked online with this messenger before updateStatus, so buddies receiving the
    // update see it online.
    self.setOnline(this);

    updateStatus(true);
  }

  public void offline() {
    // Releases this messenger's hold on self, marks it offline and pushes that to online buddies
    // at once, before the lists are emptied.
    self.refCount--;
    self.setOffline();
    updateStatus(true);

    // Release references to all buddies
    for (MessengerBuddy buddy : buddies.values()) {
      buddy.refCount--;
    }
    buddies.clear();

    // Clear requests
    requests.clear();
  }

  /**
   * Queuing also inserts the buddy into the map if it is absent. The flush sends it along with
   * anything already pending.
   */
  public void addBuddy(MessengerBuddy buddy) {
    buddy.refCount++;

    setUpdateNeeded(buddy);
    sendPendingUpdates();
  }

  /**
   * Unknown ids are ignored; a removed buddy is sent as a single-buddy list update.
   */
  public void removeBuddy(int userId) {
    MessengerBuddy buddy = buddies.remove(userId);
    if (buddy != null) {
      buddy.refCount--;

      session.send(FriendListUpdateMessageComposer.compose(buddy));
    }
  }

  public void addRequest(MessengerBuddy buddy) {
    // A repeated request from the same sender replaces the stored name, and the notice is sent
    // again.
    requests.put(buddy.userId, buddy.username);

    session.send(NewBuddyRequestMessageComposer.compose(buddy));
  }

  public void removeRequest(int fromUserId) {
    requests.remove(fromUserId);
  }

  /**
   * Does nothing once the service is shut down.
   */
  public void updateStatus(boolean instantUpdate) {
    MessengerService svc = Instance.get().getGameMgr().getMessengerSvc();
    if (svc.isShutdown()) {
      return;
    }

    User thisUser = session.getUser();
    MessengerBuddy thisBuddy = svc.getBuddy(thisUser.id, true, false);
    // If the service now holds a different object for this user, self switches to it and the
    // reference count moves with it.
    if (thisBuddy != null && thisBuddy != self) {
      self.refCount--;
      self = thisBuddy;
      thisBuddy.refCount++;
    }

    // Figure and motto are copied from the user, so the pushed entry shows the current profile.
    thisBuddy.figure = thisUser.figure;
    thisBuddy.motto = thisUser.motto;

    for (MessengerBuddy buddy : buddies.values()) {
      if (buddy.isOnline()) {
        buddy.messenger.setUpdateNeeded(thisBuddy);

        // With false, updates wait in each buddy's queue until that messenger's next
        // sendPendingUpdates.
        if (instantUpdate) {
          buddy.messenger.sendPendingUpdates();
        }
      }
    }
  }

  /**
   * Null and already queued buddies are skipped. A buddy missing from the map is added, so queuing
   * a non-friend also puts it on the list.
   */
  private synchronized void setUpdateNeeded(MessengerBuddy buddy) {
    if (buddy != null && !buddiesToUpdate.contains(buddy)) {
      // Add buddy if it's missing
      if (!buddies.containsKey(buddy.userId)) {
        buddies.put(buddy.userId, buddy);
      }

      buddiesToUpdate.add(buddy);
    }
  }

  /**
   * Sends the whole queue in one message, even when it is empty. Both methods lock this object, so
   * nothing queued between the send and the clear is lost.
   */
  public synchronized void sendPendingUpdates() {
    session.send(FriendListUpdateMessageComposer.compose(buddiesToUpdate));
    buddiesToUpdate.clear();
  }

  public Session getSession() {
    return session;
  }

  public MessengerBuddy getBuddy() {
    return self;
  }

  public boolean appearOffline() {
    return appearOffline;
  }

  public void appearOffline(boolean appearOffline) {
    this.appearOffline = appearOffline;
  }

  public boolean hasBuddy(int userId) {
    return buddies.containsKey(userId);
  }

  public MessengerBuddy getBuddy(int userId) {
    return buddies.get(userId);
  }

  /**
   * Returns the map's live view, not a copy.
   */
  public Collection<MessengerBuddy> getBuddies() {
    return buddies.values();
  }

  public boolean hasRequest(int fromUserId) {
    return requests.containsKey(fromUserId);
  }

  /**
   * Live entry view of the requests map: sender id to username.
   */
  public Set<Map.Entry<Integer, String>> getRequests() {
    return requests.entrySet();
  }
}
