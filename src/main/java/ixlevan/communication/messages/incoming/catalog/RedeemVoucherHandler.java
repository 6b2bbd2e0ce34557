/*
 * Redeems a voucher code read from the request: an unknown code gets error 1, while a known
 * voucher is deleted and, when its type is "credits", its data is parsed as an amount added to the
 * user's balance. Any found voucher ends with an OK message whatever its type, so a type other
 * than credits is deleted without granting anything here.
 */
package ixlevan.communication.messages.incoming.catalog;

import ixlevan.Instance;
import ixlevan.communication.RequestHandler;
import ixlevan.communication.messages.outgoing.catalog.VoucherRedeemErrorMessageComposer;
import ixlevan.communication.messages.outgoing.catalog.VoucherRedeemOkMessageComposer;
import ixlevan.game.catalog.ContentVoucher;
import ixlevan.game.catalog.VoucherManager;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.util.StringUtil;

public class RedeemVoucherHandler implements RequestHandler
{
	// -- RequestHandler implementation
	
	@Override
	public void handle(Session session, ClientMessage request)
	{
		final VoucherManager voucherMgr = Instance.get()
				.getGameMgr().getVoucherMgr();

		// Lookup voucher.
		final ContentVoucher voucher = voucherMgr.getVoucher(request.readStr());

		// Unknown codes get error code 1 and nothing else changes.
		if (voucher == null)
		{
			session.send(VoucherRedeemErrorMessageComposer.compose(1));
		}
		else
		{
			// Remove voucher
			voucherMgr.deleteVoucher(voucher.code);

			// Process voucher type
			if (voucher.type.equals("credits"))
			{
				// Add credits
				final int credits = StringUtil.parseInt(voucher.data);

				// deleteVoucher has already run by this point; e.g. data "50" adds 50 to the
				// in-memory credits, then saveCurrencies persists the total and sendCreditBalance
				// shows it.
				session.getUser().credits += credits;
				session.getUser().saveCurrencies();
				session.sendCreditBalance();
			}
			
			session.send(VoucherRedeemOkMessageComposer.compose());
		}
	}

}
