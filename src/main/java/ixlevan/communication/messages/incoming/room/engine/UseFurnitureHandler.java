package ixlevan.communication.messages.incoming.room.engine;

/**
 * Processed in response to:
 * 
 * - Toggling furniture
 */
public class UseFurnitureHandler extends UseItemHandler {
}
