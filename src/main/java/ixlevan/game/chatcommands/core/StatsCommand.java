/*
 * Builds a one-off status report for the stats chat command and sends it to the caller as a system
 * notification. The report includes server version, uptime, online user count, loaded room
 * instances, host OS, VM, CPU, thread, memory and database pool figures. It reads from the game's
 * System instance and from the JVM management beans, and nothing is stored between calls.
 */
package ixlevan.game.chatcommands.core;

import ixlevan.Instance;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.ThreadMXBean;
import java.util.Properties;

public class StatsCommand extends ChatCommandHandler {

	public void handle(Session session, String ... args) throws GameError {
		
		// ixlevan.System and java.lang.System are both written in full so the game's class and the
		// JDK class cannot be confused.
		ixlevan.System system = Instance.get();
		Properties props = java.lang.System.getProperties();
		Runtime vm = system.getVM();
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		
		// Uptime is in milliseconds. Each unit is what is left after taking off the larger units.
		// For example, 90061000 ms gives 1 day, leaving 3661000, then 1 hour, leaving 61000, then
		// 1 minute, leaving 1000, which is 1 second.
		long uptime = ixlevan.System.currentTimeMillis() - system.getStartTime();
		long days = uptime / 86400000;
		long hours = (uptime - days * 86400000) / 3600000;
		long minutes = (uptime - days * 86400000 - hours * 3600000) / 60000;
		long seconds = (uptime - days * 86400000 - hours * 3600000 - minutes * 60000) / 1000;
		
	    StringBuilder notif = new StringBuilder();
	    // Lines are separated by a bare carriage return, which matches the other chat
	    // notifications.
	    notif.append(system.getVersion());
	    notif.append("\r");
	    notif.append(String.format("Server uptime is %d day(s), %d hour(s), %d minute(s) and %d second(s).\r", days, hours, minutes, seconds));
	    notif.append(String.format("There are %d user(s) online, and your session ID is #%d.\r",system.getGameMgr().getSessionMgr().authedSessions(),session.id));
	    notif.append(String.format("There are %d room instance(s) loaded.\r\r", system.getGameMgr().getRoomMgr().getAllRoomInstances().size()));
	    notif.append(String.format("OS: %s %s (%s)\r", os.getName(), os.getArch(), os.getVersion()));
	    notif.append(String.format("VM: %s %s\r", props.get("java.vm.name"), props.get("java.vm.version")));
	    // Daemon threads are subtracted, so the active count covers only non-daemon threads. For
	    // example, 40 threads with 25 daemons reports 15.
	    notif.append(String.format("CPU: %d cores (active server threads: %d)\r",vm.availableProcessors(),threads.getThreadCount()-threads.getDaemonThreadCount()));
	    notif.append(String.format("MEM: %d MiB\r", system.getMemoryUsage()/1024));
	    notif.append(String.format("DB: %d connections", system.getDb().getPool().size()));
		
		session.sendSystemNotif(notif.toString());
		
	}

}
