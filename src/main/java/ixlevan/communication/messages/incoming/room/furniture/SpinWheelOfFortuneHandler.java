package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.messages.incoming.room.engine.UseItemHandler;

/**
 * Processed in response to:
 * 
 * - Rolling Wheel Of Fortune
 */
public class SpinWheelOfFortuneHandler extends UseItemHandler {
}
