/*
 * Creates a credits voucher. The first argument is the amount, and the second is an optional code
 * that arrives as "" when omitted, in which case the voucher manager generates a random code. An
 * amount of zero or less throws a GameError, which the chat command manager shows as a
 * notification.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.core.Locale;
import ixlevan.game.catalog.VoucherManager;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;
import ixlevan.util.StringUtil;

public class CreateVoucherCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        int credits = StringUtil.parseInt(args[0]);
        VoucherManager voucherMgr = Instance.get().getGameMgr().getVoucherMgr();
        
        String code = (args[1].isEmpty() ? voucherMgr.generateRandomCode() : args[1]);
        
        if (credits <= 0) {
            throw new GameError(Locale._I("invalid credit value specified"));
        }
        
        voucherMgr.createVoucher(code, "credits", Integer.toString(credits));
        session.sendNotif(Locale._I("A voucher with code '%s' has been created. Its value is %d credits.", code, credits));
    }
}
