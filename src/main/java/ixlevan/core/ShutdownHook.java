/*
 * A thread whose run stops the given system with the reason "JVM is exiting". Constructing it only
 * logs a debug line.
 */
package ixlevan.core;

public class ShutdownHook extends Thread
{
	private ixlevan.System system;

	public ShutdownHook(ixlevan.System system)
	{
		this.system = system;
		this.system.getLogger().debug("ShutdownHook", "Attached to ixlevan instance.");
	}
	
	@Override
	public void run()
	{
		this.system.stop("JVM is exiting");
	}
}
