/*
 * A named event holding a list of listeners. fire calls the listeners in the order they were added
 * and reports whether every called listener agreed. With no listeners it returns true.
 */
package ixlevan.events;

import ixlevan.Instance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event
{
	private String id;
	private List<EventListener> listeners;
	
	public Event(String id)
	{
		this.id = id;
		// A copy-on-write list lets listeners be added or removed while fire is iterating, without
		// a ConcurrentModificationException.
		this.listeners = new CopyOnWriteArrayList<>();
	}
	
	public void addListener(EventListener listener)
	{
		this.listeners.add(listener);
	}
	
	public void removeListener(EventListener listener)
	{
		this.listeners.remove(listener);
	}
	
	public boolean fire(Object subject)
	{
		return this.fire(subject, null);
	}
	
	public boolean fire(Object subject, Object args)
	{
		boolean result = true;
		if (this.hasListeners())
		{
			for (EventListener listener : this.listeners)
			{
				// Once any listener returns false, the && short-circuits, so the later listeners
				// are still looped over but not called.
				try { result = result && listener.handle(subject, args); }
				catch (Exception ex)
				{
					Instance.get().getLogger().error(this, String.format("Error executing listener %s.", listener.getClass().getName()), ex);
					// A listener that throws ends the loop at once. Later listeners are skipped
					// and the event counts as rejected.
					return false;
				}
			}
		}
		return result;
	}
	
	public String getId()
	{
		return this.id;
	}
	
	public boolean hasListeners()
	{
		return !this.listeners.isEmpty();
	}
	
	@Override public String toString()
	{
		return this.id;
	}
}
