package ixlevan.communication.messages.incoming.room.furniture;

import ixlevan.communication.messages.incoming.room.engine.UseItemHandler;

/**
 * Processed in response to:
 * 
 * - Redeeming Credit Furni
 */
public class CreditFurniRedeemHandler extends UseItemHandler {
}
