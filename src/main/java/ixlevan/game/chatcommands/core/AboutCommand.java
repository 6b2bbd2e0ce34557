package ixlevan.game.chatcommands.core;

import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class AboutCommand extends ChatCommandHandler {

    @Override
    public void handle(Session session, String... args) throws GameError {

        // Lines are joined with carriage returns rather than newlines, and the doubled one after
        // the trademark line sets the closing help hint apart.
        StringBuilder notif = new StringBuilder();
        ixlevan.System sys = ixlevan.Instance.get();
        notif.append(sys.getVersion());
        notif.append("\r");
        notif.append("Copyright (C) 2010-2012 - Alex 'Devname'\r");
        notif.append("HABBO is a registered trademark of Sulake Corporation Oy. (www.sulake.com)\r\r");
        notif.append("Type :stats for system information.\r");

        session.sendSystemNotif(notif.toString());
    }

}
