package ixlevan.game.rooms.items.wired.addons;

import ixlevan.game.rooms.items.wired.WiredAddon;

/**
 * The trigger runs one random action of its stack instead of all (WiredTrigger.execute).
 */
public class RandomActionAddon extends WiredAddon
{
}
