/*
 * Runnable that writes a snapshot of runtime figures into the system_monitor table on each run.
 * The figures are the version, authenticated sessions, room instances, memory use and database
 * pool size. It also keeps a running peak of online users.
 */
package ixlevan.core;

import ixlevan.game.GameManager;
import ixlevan.storage.SQLHelper;

public class StatsMonitor extends ixlevan.System.Component implements Runnable
{
	private int peakOnlineUsers = -1;
	
	public StatsMonitor(ixlevan.System system)
	{
		super(system);
	}

	@Override
	public void run() 
	{
		// -1 marks a peak not yet loaded. On the first run the stored peak is read from the
		// database, so the peak survives restarts.
		if (this.peakOnlineUsers == -1)
			this.peakOnlineUsers = this.getDb().queryInt("SELECT onlineusers_peak FROM system_monitor");

		ixlevan.System system = this.getSystem();
		long memUsage = system.getMemoryUsage();
		int dbConns = system.getDb().getPool().size();
		GameManager gameMgr = system.getGameMgr();
		int onlineUsers = gameMgr.getSessionMgr().authedSessions();
		int roomInstances = gameMgr.getRoomMgr().getAllRoomInstances().size();
		
		// The peak only rises. If 40 users are online against a stored peak of 55, 55 is written
		// again.
		if (onlineUsers > this.peakOnlineUsers)
			this.peakOnlineUsers = onlineUsers;

		// The statement has no WHERE clause, so each row of system_monitor receives the same
		// snapshot.
		this.getSystem().getDb().execute(
			"UPDATE system_monitor SET version='" + SQLHelper.escape(system.getVersion()) + 
			"',onlineusers=" + onlineUsers +
			",onlineusers_peak=" + this.peakOnlineUsers +
			",roominstances=" + roomInstances +
			",memusage=" + memUsage +
			",dbconnections=" + dbConns
		);
	}
}
