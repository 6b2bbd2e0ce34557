package ixlevan.game.rooms.items;

import static ixlevan.TestClient.guestRoom;
import static ixlevan.game.rooms.items.WiredAndPetJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.communication.messages.EClientMessage;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.sessions.Session;

import org.junit.jupiter.api.Test;

/**
 * The room games (tiles, ball, ice) started with their timers, and the effects of effect tiles and
 * tag poles.
 */
public class RoomGameJobsTest {
	private static void setData(int itemId, String data) {
		Instance.get().getDb().execute("UPDATE items SET data=? WHERE id=?", data, itemId);
	}

	@Test
	public void tileGameTimerStartsTheGameAndLockedTilesScore() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "banzai", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int timer = item(roomId, 67, 11, 1, 0);
			int gate = item(roomId, 63, 4, 5, 0);
			int score = item(roomId, 65, 11, 3, 0);
			int tile = item(roomId, 71, 6, 5, 0);
			int apparatus = item(roomId, 70, 11, 5, 0);
			item(roomId, 73, 9, 9, 0);
			item(roomId, 73, 11, 11, 0);
			RoomInstance room = client.enter(roomId);

			// The door is at 3,5: the first step is onto the red gate, which puts the user on red.
			client.send(EClientMessage.MoveAvatar, 4, 5);
			awaitState(room, gate, "1");
			assertEquals(33, session.getRoomUser().getEffect());

			// The owner sets 30 seconds and starts; after the start delay the tiles turn neutral (1).
			client.send(EClientMessage.UseFurniture, timer, 2);
			client.send(EClientMessage.UseFurniture, timer, 1);
			client.sync();
			assertEquals("30", room.getItem(timer).state);
			assertTrue(room.getMinigame().isRunning());
			awaitState(room, tile, "1");

			// Three steps on the tile: red level 0 (3), 1 (4), then locked (5) for one point.
			client.send(EClientMessage.MoveAvatar, 6, 5);
			awaitState(room, tile, "3");
			client.send(EClientMessage.MoveAvatar, 7, 5);
			Thread.sleep(800);
			client.send(EClientMessage.MoveAvatar, 6, 5);
			awaitState(room, tile, "4");
			client.send(EClientMessage.MoveAvatar, 5, 5);
			Thread.sleep(800);
			client.send(EClientMessage.MoveAvatar, 6, 5);
			awaitState(room, tile, "5");
			awaitState(room, score, "1");
			assertEquals("10", room.getItem(apparatus).state);
			// No tile is left to lock, so the game ends before the time runs out.
			assertFalse(room.getMinigame().isRunning());

			// A warp tile sends the user to the other warp tile.
			client.send(EClientMessage.MoveAvatar, 9, 9);
			for (int i = 0; i < 30 && session.getRoomUser().x != 11; i++)
				Thread.sleep(200);
			assertEquals("11,11", session.getRoomUser().x + "," + session.getRoomUser().y);
		}
	}

	@Test
	public void ballKickedIntoAGoalScoresForItsTeam() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "ball", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int timer = item(roomId, 69, 11, 1, 0);
			int ball = item(roomId, 60, 6, 5, 0);
			item(roomId, 61, 7, 5, 0);
			int score = item(roomId, 65, 11, 3, 0);
			// Says "score" -> 3 points for the user's team, once a game.
			setData(item(roomId, 101, 8, 8, 0), "{\"txt\":\"score\"}");
			setData(item(roomId, 113, 8, 8, 0.5), "{\"prm\":[3,1]}");
			RoomInstance room = client.enter(roomId);
			client.send(EClientMessage.UseFurniture, timer, 2);
			client.send(EClientMessage.UseFurniture, timer, 1);
			client.send(EClientMessage.MoveAvatar, 5, 5);
			for (int i = 0; i < 20 && session.getRoomUser().x != 5; i++)
				Thread.sleep(200);
			Thread.sleep(600);

			// A touching user kicks the ball one tile the way they face (east), onto the red goal.
			client.send(EClientMessage.UseFurniture, ball, 0);
			client.sync();
			assertEquals(7, ((RoomFloorItem) room.getItem(ball)).x);
			awaitState(room, score, "1");
			assertEquals(1, session.getRoomUser().getPlayer().getScore());
			client.send(EClientMessage.Chat, "score");
			client.sync();
			assertEquals("4", room.getItem(score).state);
			Thread.sleep(550);
			client.send(EClientMessage.Chat, "score");
			client.sync();
			assertEquals("4", room.getItem(score).state);
		}
	}

	@Test
	public void iceGamePlayersCrushPowerUpBoxes() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "freeze", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int timer = item(roomId, 68, 11, 1, 0);
			item(roomId, 64, 4, 5, 0);
			int box = item(roomId, 76, 6, 7, 0);
			int tile = item(roomId, 74, 8, 8, 0);
			RoomInstance room = client.enter(roomId);
			// Outside a game a box is crushed to a life (6000).
			client.send(EClientMessage.UseFurniture, box, 0);
			client.sync();
			assertEquals("6000", room.getItem(box).state);

			walk(client, session, 4, 5);
			assertEquals(35, session.getRoomUser().getEffect());
			client.send(EClientMessage.UseFurniture, timer, 2);
			client.send(EClientMessage.UseFurniture, timer, 1);
			client.send(EClientMessage.UseFurniture, tile, 0);
			client.sync();
			assertTrue(room.getMinigame().isRunning());
			assertEquals(51, session.getRoomUser().getEffect());
		}
	}

	@Test
	public void effectTileAndTagPoleGiveEffectsAndTaggingPassesTheRole() throws Exception {
		try (TestClient a = new TestClient(); TestClient b = new TestClient()) {
			Session sa = a.loginWithPurse(PREFIX + "tagger", 0, 0);
			Session sb = b.loginWithPurse(PREFIX + "tagged", 0, 0);
			int roomId = guestRoom(sa.getUser().id, PREFIX + "room");
			item(roomId, 19, 5, 5, 0);
			item(roomId, 17, 11, 1, 0);
			item(roomId, 18, 7, 7, 0);
			item(roomId, 18, 8, 7, 0);
			a.enter(roomId);
			b.enter(roomId);

			walk(a, sa, 5, 5);
			assertEquals(4, sa.getRoomUser().getEffect());
			walk(a, sa, 6, 5);
			assertEquals(0, sa.getRoomUser().getEffect());

			// Standing on a tag tile, the pole picks the only user there as its tagger.
			walk(a, sa, 7, 7);
			for (int i = 0; i < 20 && !sa.getRoomUser().isTagger(); i++)
				Thread.sleep(200);
			assertEquals(9, sa.getRoomUser().getEffect());
			walk(b, sb, 8, 7);
			a.send(EClientMessage.LookTo, 8, 7);
			a.sync();
			assertTrue(sb.getRoomUser().isTagger());
			assertFalse(sa.getRoomUser().isTagger());
			assertEquals(9, sb.getRoomUser().getEffect());
		}
	}


	@Test
	public void puckKickedOverATileColoursItForTheKickersTeam() throws Exception {
		try (TestClient client = new TestClient()) {
			Session session = client.loginWithPurse(PREFIX + "puck", 0, 0);
			int roomId = guestRoom(session.getUser().id, PREFIX + "room");
			int timer = item(roomId, 67, 11, 1, 0);
			item(roomId, 63, 4, 5, 0);
			int puck = item(roomId, 72, 5, 5, 0);
			int tile = item(roomId, 71, 6, 5, 0);
			item(roomId, 71, 6, 7, 0);
			RoomInstance room = client.enter(roomId);
			walk(client, session, 4, 5);
			client.send(EClientMessage.UseFurniture, timer, 2);
			client.send(EClientMessage.UseFurniture, timer, 1);
			awaitState(room, tile, "1");
			client.send(EClientMessage.UseFurniture, puck, 0);
			client.sync();
			assertEquals(6, ((RoomFloorItem) room.getItem(puck)).x);
			awaitState(room, tile, "3");
		}
	}
}
