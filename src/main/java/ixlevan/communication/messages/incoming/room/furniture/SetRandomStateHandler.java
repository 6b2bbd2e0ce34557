package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.messages.incoming.room.engine.UseItemHandler;

/**
 * Processed in response to:
 * 
 * - Setting a random item state
 */
public class SetRandomStateHandler extends UseItemHandler {
}
