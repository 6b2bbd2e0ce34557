package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.messages.incoming.room.engine.UseItemHandler;

/**
 * Processed in response to:
 * 
 * - throwing Habbo Dice
 */
public class ThrowDiceHandler extends UseItemHandler {
}
