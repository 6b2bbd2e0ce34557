/*
 * Tests that drive the rcon listener over a raw TCP socket while a TestClient is logged in. Each
 * test writes newline-separated commands, then waits for the message pushed to that client.
 */
package ixlevan.rcon;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.Instance;
import ixlevan.TestClient;
import ixlevan.communication.messages.outgoing.inventory.purse.CreditBalanceMessageComposer;
import ixlevan.communication.messages.outgoing.notifications.BroadcastMessageComposer;
import ixlevan.game.users.User;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class RconTest {
	/**
	 * Opens a socket to the configured rcon.port, writes all the lines as UTF-8 and closes it. No
	 * reply is read, so results show only through the client.
	 */
	private static void rcon(String lines) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", Instance.get().getConfig().getInt("rcon.port"))) {
			OutputStream out = socket.getOutputStream();
			out.write(lines.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	@Test
	public void balanceUpdateReachesTheUserAfterAFailingCommand() throws Exception {
		try (TestClient client = new TestClient()) {
			int id = client.login("rcon_balance");
			client.sync();
			// Sets the credits in the database so the balance update has a known value to push.
			Instance.get().getDb().execute("UPDATE users SET credits=? WHERE id=?", 777, id);

			// the first command throws on its payload; the listener goes on with the next
			rcon("user_balance_update nobody\nuser_balance_update " + id + "\n");
			// The awaited credit message must carry 777 as its first int.
			assertEquals(777, client.await(CreditBalanceMessageComposer.compose(new User())).readInt());
		}
	}

	@Test
	public void servcastNotifiesEveryUser() throws Exception {
		try (TestClient client = new TestClient()) {
			client.login("rcon_servcast");
			client.sync();
			// Only the text after the semicolon is expected in the broadcast.
			rcon("servcast 1;Hello everybody\n");
			assertEquals("Hello everybody", client.await(BroadcastMessageComposer.compose("")).readStr());
		}
	}
}
