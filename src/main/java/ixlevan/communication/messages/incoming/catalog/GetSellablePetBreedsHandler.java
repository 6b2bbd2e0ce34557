/*
 * Sends the sellable breeds for a pet type, where the type id is cut out of the product name the
 * client sends and the original name is echoed back in the reply.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.SellablePetBreedsMessageComposer;
import ixlevan.game.pets.PetType;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.util.StringUtil;

public class GetSellablePetBreedsHandler implements RequestHandler
{
	// -- RequestHandler implementation
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final String productName = request.readStr();
		// For "a0 pet3", removing the exact text "a0 pet" leaves "3", parsed as type id 3; any
		// other prefix is left in place and passed to parseInt as it stands.
		final int typeId = StringUtil.parseInt(productName.replace("a0 pet", ""));

		// Lookup pet type
		final PetType type = Instance.get().getGameMgr()
				.getPetMgr().getPetType(typeId);
		
		// Unknown pet types get no reply.
		if(type == null)
			return;
		
		// Send breeds
		session.send(SellablePetBreedsMessageComposer.compose(productName, type.id,
				type.sellableBreeds));
	}
}
