/*
 * Holds one moderation ticket row and its status codes; saveStatus writes only the status, picker
 * id and a fresh lastupdate time back to the row with this ticket's id.
 */
package ixlevan.game.moderation;

import ixlevan.Instance;
import ixlevan.storage.SQLHelper;

public class ModerationTicket
{
	/**
	 * Only OPEN and PICKED tickets are cached by ModerationCenter, and ABUSIVE is the status its
	 * history count checks.
	 */
	public final static int STATUS_OPEN 	= 0;
	public final static int STATUS_PICKED 	= 1;
	public final static int STATUS_RESOLVED = 2;
	public final static int STATUS_ABUSIVE 	= 3;
	public final static int STATUS_INVALID 	= 4;
	public final static int STATUS_DELETED 	= 5;

	public int id;
	public int type;
	public long timestamp;
	public String message;
	public int userId;
	public String userUsername;
	public int reportedUserId;
	public String reportedUsername;
	public int roomId;
	public String roomName;
	public int status;
	public int pickerId;
	public String pickerUsername;
	public int priority;

	public void saveStatus()
	{
		Instance.get().getDb().execute("UPDATE moderation_tickets SET status=" + status + ",picker_id=" + pickerId + ",lastupdate='" + SQLHelper.getDateTime() + "' WHERE id=" + id);
	}
}
