/*
 * Boot-level checks against the one server that TestClient starts: the socket policy answer,
 * ticket login, ping timeouts, listener restart, the database update queue and pool, and a config
 * flag. Socket tests log in through freshly inserted user rows and wait for replies by header, so
 * a null from await means the server closed the connection first.
 */
package ixlevan;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;
import ixlevan.communication.messages.outgoing.handshake.PingMessageComposer;
import ixlevan.game.sessions.PingPongChecker;
import ixlevan.storage.DatabaseConnection;
import ixlevan.storage.DatabaseConnectionPool;
import ixlevan.storage.DatabaseUpdateQueue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class SystemTest {
	@Test
	public void policyRequestGetsThePolicy() throws Exception {
		try (TestClient client = new TestClient()) {
			// The request ends with a zero byte, and read(0) likewise collects the answer up to
			// the next zero byte.
			client.sendRaw("<policy-file-request/>\0");
			String policy = client.read(0);
			assertTrue(policy.contains("<allow-access-from domain=\"*\" to-ports=\"*\" />"), policy);
		}
	}

	@Test
	public void ticketLogsInAndUnknownTicketEndsTheConnection() throws Exception {
		try (TestClient client = new TestClient()) {
			client.login("system_test");
			assertNotNull(client.await(AuthenticationOKMessageComposer.compose()));
		}
		try (TestClient client = new TestClient()) {
			client.send(EClientMessage.InitCrypto);
			client.send(EClientMessage.SSOTicket, "no-such-ticket");
			// An unknown ticket gets no login answer; await only returns null once the server has
			// closed the socket.
			assertNull(client.await(AuthenticationOKMessageComposer.compose()));
		}
	}

	@Test
	public void sessionThatMissesAPingIsEnded() throws Exception {
		try (TestClient quiet = new TestClient(); TestClient answering = new TestClient()) {
			quiet.login("system_ping_quiet");
			answering.login("system_ping_answering");
			quiet.sync();
			answering.sync();

			PingPongChecker checker = new PingPongChecker(Instance.get().getGameMgr().getSessionMgr());
			// The first run pings both sessions; only one replies with a pong, and sync makes sure
			// the server has handled it before the second run.
			checker.run();
			assertNotNull(answering.await(PingMessageComposer.compose()));
			answering.send(EClientMessage.Pong);
			answering.sync();
			checker.run();

			assertNotNull(answering.await(PingMessageComposer.compose()));
			// The quiet session left the first ping unanswered, so by now it is closed and await
			// reaches end of stream.
			assertNull(quiet.await(AuthenticationOKMessageComposer.compose()));
		}
	}

	@Test
	public void listenerStoppedTwiceStartsAgain() throws Exception {
		TestClient.startServer();
		Instance.get().getServer().stop();
		// A second stop on an already stopped listener must not keep start from binding the port
		// again.
		Instance.get().getServer().stop();
		assertTrue(Instance.get().getServer().start(Instance.get().getConfig().getInt("net.port")));
		try (TestClient client = new TestClient()) {
			client.login("system_restarted");
			assertNotNull(client.await(AuthenticationOKMessageComposer.compose()));
		}
	}

	@Test
	public void updateQueueOpensAgainAfterClose() {
		TestClient.startServer();
		DatabaseUpdateQueue queue = Instance.get().getDb().getUpdateQueue();
		assertTrue(queue.open());
		queue.close();
		assertFalse(queue.isOpen());
		assertTrue(queue.open());
		queue.close();
	}

	@Test
	public void borrowOnAFullPoolTakesAConnectionReleasedDuringTheWait() throws Exception {
		TestClient.startServer();
		DatabaseConnectionPool pool = Instance.get().getDb().getPool();
		List<DatabaseConnection> held = new ArrayList<>();
		for (int i = 0; i < Instance.get().getDb().getEndpoint().maxConnections; i++)
			held.add(pool.getConnection());
		DatabaseConnection first = held.get(0);
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			pool.releaseConnection(first);
		}).start();
		// Every pooled connection is held, so this call waits until the thread above hands back
		// the first one after about 300 ms.
		DatabaseConnection conn = pool.getConnection();
		held.add(conn);
		held.forEach(pool::releaseConnection);
		assertNotNull(conn);
	}

	@Test
	public void boolSettingStoredTrueReadsTrue() {
		TestClient.startServer();
		Instance.get().getConfig().setBool("system.test.flag", true);
		assertTrue(Instance.get().getConfig().getBool("system.test.flag"));
	}
}
