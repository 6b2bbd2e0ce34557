/*
 * Moves furniture and standing avatars one tile forward along each roller, at most once per
 * interval (2000 ms by default). Each pulse walks every RollerItem, checks the tile in front,
 * slides the items on the roller's tile and then the idle avatars there, and broadcasts one slide
 * message per moved object. The moved list stops anything carried onto a later roller in the same
 * pulse from moving twice. The floor map is rebuilt once at the end if any item moved.
 */
package ixlevan.game.rooms.instance;

import ixlevan.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import ixlevan.game.rooms.items.RoomFloorItem;
import ixlevan.game.rooms.items.floor.RollerItem;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public class RollerEngine {
	private static final int DEFAULT_INTERVAL_TIME = 2000;

	private long intervalTime;
	private long lastTime;
	private RoomInstance room;
	private ServerMessage msg;
	private List<Object> moved;
	/**
	 * Number of rollers seen in the latest pulse that ran; getCount returns it, and it keeps its
	 * value while pulses are skipped.
	 */
	private int lastCount;

	public RollerEngine(RoomInstance room) {
		this.lastTime = System.currentTimeMillis();
		this.room = room;
		this.intervalTime = DEFAULT_INTERVAL_TIME;
		this.msg = ServerMessage.create();
		this.moved = new ArrayList<>();
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void pulse() {
		// Gated on the time elapsed since the end of the previous run, because lastTime is set
		// after the work.
		if (System.currentTimeMillis() - lastTime < intervalTime) {
			return;
		}

		this.lastCount = 0;
		boolean rebuildMap = false;

		for (RoomFloorItem tmpItem : room.getFloorItems()) {
			if (!(tmpItem instanceof RollerItem)) {
				continue;
			}

			lastCount++;
			RollerItem roller = (RollerItem) tmpItem;
			RoomTile tile = roller.getTile();
			RoomTile next = roller.getTileInFront();
			boolean nextHasRoller = false;

			// A missing tile ahead, or an avatar on it, stops the whole roller, items included.
			if (next == null || next.hasAvatar()) {
				continue;
			}

			boolean canMerge = false;

			// Finds whether the tile ahead holds a roller and any item flagged 'O' or '^'; such an
			// item lets objects roll onto a tile that is not open.
			for (RoomFloorItem item : next.getItems()) {
				if (item instanceof RollerItem) {
					nextHasRoller = true;
				} else if (!canMerge && (item.is('O') || item.is('^'))) {
					canMerge = true;
				}

				if (nextHasRoller && canMerge)
					break;
			}

			if (!next.isOpen() && !canMerge)
				continue;

			for (RoomFloorItem item : tile.getItems()) {
				if (item == roller || moved.contains(item))
					continue;

				float fromZ = item.z;
				item.x = next.x;
				item.y = next.y;
				// Onto another roller the height is kept; otherwise it drops by the roller's
				// height, so an item at z 1.5 on a 0.5 roller lands at 1.0.
				item.z = (nextHasRoller ? item.z : (item.z - roller.definition.height));
				item.requireDbUpdate();

				rebuildMap = true;
				moved.add(item);

				room.broadcast(SlideObjectBundleMessageComposer.compose(item, tile, fromZ, roller, msg));
			}

			// Avatars need an open tile ahead; a merge item alone is not enough.
			if (!tile.hasAvatar() || !next.isOpen())
				continue;

			for (RoomAvatar avatar : room.getAllAvatars()) {
				// Avatars walking to a goal are left alone.
				if (!avatar.at(tile) || avatar.hasGoal() || moved.contains(avatar))
					continue;

				tile.stepOff(avatar, false);
				next.stepOn(avatar);
				moved.add(avatar);

				room.broadcast(SlideObjectBundleMessageComposer.compose(avatar, tile, roller, msg));
			}
		}

		if (rebuildMap) {
			room.rebuildFloorMap();
		}

		if (!moved.isEmpty()) {
			moved.clear();
		}

		lastTime = System.currentTimeMillis();
	}

	public int getCount() {
		return this.lastCount;
	}
}
