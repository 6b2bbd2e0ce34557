/*
 * Runs one thread that repeatedly pulses every room instance assigned to this worker, then sleeps
 * out the rest of a 470 ms period. A room that reports it needs unloading is handed to the
 * RoomManager. An exception in one room is logged and the pass goes on to the next room. assign
 * registers a room by its id right away, while unassign only queues the id, and the worker thread
 * drops queued rooms after its pulse loop. load reports how many rooms the worker holds.
 */
package ixlevan.game.rooms.instances;

import ixlevan.game.rooms.RoomManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomWorker implements Runnable
{
	private int index;
	private RoomManager roomMgr;
	private CopyOnWriteArrayList<Integer> toRemove;
	private ConcurrentHashMap<Integer, RoomInstance> instances;
	
	private Thread thread;
	/**
	 * Set to true before the thread starts and set to false by stop; the run loop checks it once
	 * per pass.
	 */
	private boolean running;
	
	public RoomWorker(int index, RoomManager roomMgr)
	{
		this.index = index;
		this.roomMgr = roomMgr;
		
		this.toRemove = new CopyOnWriteArrayList<Integer>();
		this.instances = new ConcurrentHashMap<Integer, RoomInstance>();		
	}
	
	public void start()
	{
		if (!running)
		{
			this.running = true;

			thread = new Thread(this, this.toString());
			thread.start();
		}
	}
	
	public void stop()
	{
		this.running = false;
		// The interrupt wakes the thread from its sleep, so it sees running as false without
		// waiting out the period. run catches the InterruptedException and does nothing with it.
		this.thread.interrupt();
		
		this.instances.clear();
	}
	
	public void assign(RoomInstance instance)
	{
		instance.setWorkerIndex(index);
		instances.put(instance.getInfo().id, instance);
	}
	
	public void unassign(int roomId)
	{
		// The map is changed only by the worker thread, after it has pulsed every room for that
		// pass.
		this.toRemove.add(roomId);
	}
	
	@Override
	public void run() 
	{
		while (running)
		{
			long startTime = System.nanoTime();
			
			for (RoomInstance instance : instances.values())
			{
				try 
				{
				    instance.pulse();
				    
				    if (instance.requiresUnload())
				    	this.roomMgr.unloadRoomInstance(instance.getInfo().id);
				} 
				catch (Exception ex) 
				{
					this.roomMgr.getLogger().error(this, String.format("Error pulsing room instance #%d.", instance.getInfo().id), ex);
				}
			}
			
			if (!this.toRemove.isEmpty())
			{
				// Each id is taken out on its own, so one added meanwhile waits for the next pass.
				for (Integer roomId : this.toRemove)
				{
					this.instances.remove(roomId);
					this.toRemove.remove(roomId);
				}
			}
			
			long endTime = System.nanoTime();
			
			double sleepTime = (endTime - startTime);
			sleepTime /= 1000000.0;
			// Elapsed nanoseconds become milliseconds and are subtracted from 470. A pass that
			// takes 120 ms sleeps 350 ms. A pass over 470 ms gives a negative value and skips the
			// sleep.
			sleepTime = 470.0 - sleepTime;
			
			if (sleepTime > 0)
			{
				try 
				{
					Thread.sleep((long) sleepTime);
				} 
				catch (InterruptedException e) {}
			}
		}
	}
	
	public int index()
	{
		return index;
	}
	
	public RoomManager getMgr()
	{
		return roomMgr;
	}
	
	public int load()
	{
		return instances.size();
	}
	
	public boolean running()
	{
		return running;
	}

	@Override
	public String toString()
	{
		return new StringBuilder("RoomWorker #").append(index).toString();
	}
}
