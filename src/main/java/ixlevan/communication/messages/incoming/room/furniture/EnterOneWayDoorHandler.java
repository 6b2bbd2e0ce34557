package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.messages.incoming.room.engine.UseItemHandler;

/**
 * Processed in response to:
 * 
 * - Entering a one-way door
 */
public class EnterOneWayDoorHandler extends UseItemHandler {
}
