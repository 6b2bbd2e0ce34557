package ixlevan;

import static org.junit.jupiter.api.Assertions.*;

import ixlevan.communication.messages.EClientMessage;
import ixlevan.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;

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
}
