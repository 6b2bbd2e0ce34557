package ixlevan;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;
import ixlevan.communication.messages.outgoing.handshake.PingMessageComposer;
import ixlevan.game.sessions.PingPongChecker;

import org.junit.jupiter.api.Test;

public class SystemTest {
	@Test
	public void policyRequestGetsThePolicy() throws Exception {
		try (TestClient client = new TestClient()) {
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
			checker.run();
			assertNotNull(answering.await(PingMessageComposer.compose()));
			answering.send(EClientMessage.Pong);
			answering.sync();
			checker.run();

			assertNotNull(answering.await(PingMessageComposer.compose()));
			assertNull(quiet.await(AuthenticationOKMessageComposer.compose()));
		}
	}
}
