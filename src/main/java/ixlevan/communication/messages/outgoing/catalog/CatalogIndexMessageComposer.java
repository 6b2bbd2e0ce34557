package ixlevan.communication.messages.outgoing.catalog;

import ixlevan.game.catalog.CatalogPage;
import ixlevan.game.users.User;
import ixlevan.net.protocol.ServerMessage;

import java.util.ArrayList;
import java.util.List;

public class CatalogIndexMessageComposer {
	public static ServerMessage compose(List<CatalogPage> pages, User user) {
		ServerMessage msg = ServerMessage.create(100);
		appendPages(msg, pages, user);

		return msg;
	}

	// A count, then per page: id, parent id, name, icon colour, icon image, category flag and its
	// child pages in the same form. Pages the user may not see are left out at every level.
	private static void appendPages(ServerMessage msg, List<CatalogPage> pages, User user) {
		List<CatalogPage> visible = new ArrayList<>(pages.size());

		for (CatalogPage page : pages) {
			if (page.isVisibleTo(user)) {
				visible.add(page);
			}
		}

		msg.appendInt(visible.size());

		for (CatalogPage page : visible) {
			msg.appendInt(page.id);
			msg.appendInt(page.parentId);
			msg.appendStr(page.name);
			msg.appendInt(page.iconColor);
			msg.appendInt(page.iconImage);
			msg.appendBool(page.isCategory);
			appendPages(msg, page.pages, user);
		}
	}
}
