package ixlevan.game.rooms.items.wired.addons;

import ixlevan.game.rooms.items.wired.WiredAddon;

/**
 * Conditions stacked above this addon must be false for the trigger to go on (WiredTrigger.execute).
 */
public class InvertTopConditionsAddon extends WiredAddon
{
}
