/*
 * Callback that Event.fire invokes. Returning false rejects the event, and a thrown exception is
 * logged and also counts as rejection.
 */
package ixlevan.events;

public interface EventListener extends java.util.EventListener
{
	public boolean handle(Object subject, Object args) throws Exception;
}
