package ixlevan;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;
import ixlevan.communication.messages.outgoing.navigator.FlatCreatedMessageComposer;
import ixlevan.communication.messages.outgoing.room.engine.UsersMessageComposer;
import ixlevan.communication.outgoing.tracking.LatencyPingResponseMessageComposer;
import ixlevan.game.rooms.Room;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.rooms.instance.RoomInstance;
import ixlevan.game.rooms.instance.RoomUser;
import ixlevan.game.sessions.Session;
import ixlevan.game.users.User;
import ixlevan.net.codec.WireCodec;
import ixlevan.net.protocol.ServerMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A game client for the tests: frames messages as the client does and reads the server's.
 */
public class TestClient implements AutoCloseable {
	private final Socket socket;
	private final InputStream in;
	private final OutputStream out;

	/**
	 * Starts the server once for all tests, from ixlevan.properties against the database that
	 * .ci/run loads.
	 */
	public static synchronized void startServer() {
		if (Instance.get().getStartTime() == 0 && !Instance.get().start("ixlevan.properties"))
			throw new IllegalStateException("boot failed");
	}

	public TestClient() throws Exception {
		startServer();
		this.socket = new Socket("127.0.0.1", Instance.get().getConfig().getInt("net.port"));
		this.socket.setSoTimeout(5000);
		this.in = this.socket.getInputStream();
		this.out = this.socket.getOutputStream();
	}

	/**
	 * Sends one message; each body part is an Integer, a Boolean or a String.
	 */
	public void send(int type, Object... parts) throws Exception {
		StringBuilder body = new StringBuilder(WireCodec.encodeB64(type, 2));
		for (Object part : parts) {
			if (part instanceof Integer)
				body.append(WireCodec.encodeIntToStr((Integer) part));
			else if (part instanceof Boolean)
				body.append(WireCodec.encodeIntToStr((Boolean) part ? 1 : 0));
			else
				body.append(WireCodec.encodeB64(((String) part).getBytes(StandardCharsets.UTF_8).length, 2)).append(part);
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		this.out.write(WireCodec.encodeB64(bytes.length, 3).getBytes(StandardCharsets.ISO_8859_1));
		this.out.write(bytes);
		this.out.flush();
	}

	public void sendRaw(String text) throws Exception {
		this.out.write(text.getBytes(StandardCharsets.UTF_8));
		this.out.flush();
	}

	/**
	 * @return The next server message up to its closing byte (excluded), or null when the server closed.
	 */
	public String read(int end) throws Exception {
		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		int b;
		while ((b = this.in.read()) != end) {
			if (b == -1)
				return null;
			msg.write(b);
		}
		return msg.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Reads messages until one with the header of the given message arrives.
	 * @return That message, or null when the server closed first.
	 */
	public Reply await(ServerMessage expected) throws Exception {
		String header = expected.toString().substring(0, 2);
		String msg;
		while ((msg = read(1)) != null)
			if (msg.startsWith(header))
				return new Reply(msg);
		return null;
	}

	/**
	 * Sends a latency ping and reads until its answer.
	 * @return The messages that came before the answer.
	 */
	public List<Reply> sync() throws Exception {
		int id = (int) (java.lang.System.nanoTime() & 0xFFFFFF);
		send(EClientMessage.LatencyPingRequest, id);
		String answer = LatencyPingResponseMessageComposer.compose(id).toString();
		List<Reply> before = new ArrayList<>();
		String msg;
		while ((msg = read(1)) != null && !answer.equals(msg + (char) 1))
			before.add(new Reply(msg));
		return before;
	}

	/**
	 * @return The first of the messages with the header of the given message, or null.
	 */
	public static Reply find(List<Reply> replies, ServerMessage expected) {
		String header = expected.toString().substring(0, 2);
		for (Reply reply : replies)
			if (reply.toString().startsWith(header))
				return reply;
		return null;
	}

	/**
	 * A server message, read field by field after its header.
	 */
	public static class Reply {
		private final byte[] data;
		private int pos = 2;

		public Reply(String msg) {
			this.data = msg.getBytes(StandardCharsets.UTF_8);
		}

		public int readInt() {
			int[] value = WireCodec.decodeInt(this.data, this.pos);
			this.pos += value[1];
			return value[0];
		}

		public boolean readBool() {
			return readInt() != 0;
		}

		public String readStr() {
			int end = this.pos;
			while (this.data[end] != 2)
				end++;
			String str = new String(this.data, this.pos, end - this.pos, StandardCharsets.UTF_8);
			this.pos = end + 1;
			return str;
		}

		@Override
		public String toString() {
			return new String(this.data, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Logs in as a new user with the given name; each setup statement runs first with the user's
	 * id for its one ?.
	 * @return The user's id.
	 */
	public int login(String username, String... setup) throws Exception {
		Instance.get().getDb().execute("DELETE FROM users WHERE username=?", username);
		int id = Instance.get().getDb().executeReturnKey("INSERT INTO users(username,auth_ticket) VALUES (?,?)", username, "ticket-" + username);
		for (String sql : setup)
			Instance.get().getDb().execute(sql, id);
		sso(username);
		return id;
	}

	/**
	 * Sends the ticket of a user made by login.
	 */
	public void sso(String username) throws Exception {
		send(EClientMessage.InitCrypto);
		send(EClientMessage.SSOTicket, "ticket-" + username);
	}

	/**
	 * Logs in as login does and checks that the server accepted the user.
	 * @return The user's id.
	 */
	public int loginOk(String username, String... setup) throws Exception {
		int id = login(username, setup);
		assertNotNull(await(AuthenticationOKMessageComposer.compose()));
		return id;
	}

	/**
	 * Logs in as loginOk does, reads the rest of the login and sets the user's purse.
	 * @return The user's session.
	 */
	public Session loginWithPurse(String username, int credits, int pixels) throws Exception {
		int id = loginOk(username);
		sync();
		Session session = session(id);
		session.getUser().credits = credits;
		session.getUser().pixels = pixels;
		return session;
	}

	/**
	 * @return The session of a logged in user, or null.
	 */
	public static Session session(int userId) {
		return Instance.get().getGameMgr().getSessionMgr().getSessionByUserId(userId);
	}

	/**
	 * @return The avatar of a logged in user in its room.
	 */
	public static RoomUser roomUser(int userId) {
		return session(userId).getRoomUser();
	}

	/**
	 * Gives a logged in user the administrator role (3).
	 */
	public static void promote(int userId) {
		User user = session(userId).getUser();
		user.role = Instance.get().getGameMgr().getAccessCtrl().getUserRole(3);
		user.rebuildRights();
	}

	/**
	 * Creates a guest room of the user, as the room manager does (model_a: door 3,5; open x 4-11,
	 * y 1-13).
	 * @return The room id.
	 */
	public static int guestRoom(int ownerId, String name) {
		RoomManager roomMgr = Instance.get().getGameMgr().getRoomMgr();
		return roomMgr.createGuestRoom(Instance.get().getGameMgr().getUserMgr().getUserById(ownerId), name, roomMgr.getModel("model_a")).id;
	}

	/**
	 * Creates a room of model_a through the navigator and checks its name.
	 * @return The room id.
	 */
	public int createFlat(String name) throws Exception {
		send(EClientMessage.CreateFlat, name, "model_a");
		Reply created = await(FlatCreatedMessageComposer.compose(new Room()));
		int roomId = created.readInt();
		assertEquals(name, created.readStr());
		return roomId;
	}

	/**
	 * Opens a room with the given password.
	 * @return The messages of the entry.
	 */
	public List<Reply> enter(int roomId, String password) throws Exception {
		send(EClientMessage.OpenFlatConnection, roomId, password);
		return sync();
	}

	/**
	 * Enters a room without a password and checks that the room sent its avatars.
	 * @return The room.
	 */
	public RoomInstance enter(int roomId) throws Exception {
		assertNotNull(find(enter(roomId, ""), UsersMessageComposer.compose(List.of())));
		return Instance.get().getGameMgr().getRoomMgr().getRoomInstance(roomId, false);
	}

	@Override
	public void close() throws Exception {
		this.socket.close();
	}
}
