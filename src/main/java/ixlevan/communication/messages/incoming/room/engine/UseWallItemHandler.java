package ixlevan.communication.messages.incoming.room.engine;

/**
 * Processed in response to:
 * 
 * - Toggling a wall item
 */
public class UseWallItemHandler extends UseItemHandler {
}
