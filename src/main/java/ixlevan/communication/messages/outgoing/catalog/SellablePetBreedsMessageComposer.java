package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.net.protocol.ServerMessage;

public class SellablePetBreedsMessageComposer {
	public static ServerMessage compose(String productName, int typeId, int sellableBreeds) {
		ServerMessage msg = ServerMessage.create(106);
		msg.appendStr(productName);
		// Breeds 0 up to sellableBreeds - 1 are for sale, each sent with its pet type.
		msg.appendInt(sellableBreeds);

		for (int breed = 0; breed < sellableBreeds; breed++) {
			msg.appendInt(typeId);
			msg.appendInt(breed);
		}

		return msg;
	}
}
