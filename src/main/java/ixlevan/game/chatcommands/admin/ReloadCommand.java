/*
 * Reloads one server component chosen by name and whispers back a count read from that component
 * right after its reload. The first argument must match a component name exactly and in the same
 * case. An unknown name sends a notification listing the valid names. Most branches reload global
 * managers taken from the game manager, but "inventory" reloads only the caller's own inventory.
 */
package ixlevan.game.chatcommands.admin;

import ixlevan.Instance;
import ixlevan.core.Configuration;
import ixlevan.core.Locale;
import ixlevan.game.GameManager;
import ixlevan.game.access.AccessControl;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.chatcommands.ChatCommandHandler;
import ixlevan.game.chatcommands.ChatCommandManager;
import ixlevan.game.help.HelpTool;
import ixlevan.game.items.ItemInventory;
import ixlevan.game.items.ItemManager;
import ixlevan.game.misc.WordFilterManager;
import ixlevan.game.moderation.ModerationPresetManager;
import ixlevan.game.music.MusicManager;
import ixlevan.game.pets.PetManager;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.sessions.Session;
import ixlevan.game.util.GameError;

public class ReloadCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String... args) throws GameError {
        GameManager gameMgr = Instance.get().getGameMgr();
        String component = args[0];
        
        if (component.equals("config")) {
            Configuration config = gameMgr.getConfig();
            config.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d entries.", config.size()));
        }
        else if (component.equals("locale")) {
            Locale locale = gameMgr.getSystem().getLocale();
            locale.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d entries for %s.", locale.size(), locale.getLocale()));
        }
        else if (component.equals("roles")) {
            AccessControl accessCtrl = gameMgr.getAccessCtrl();
            accessCtrl.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d user roles.", accessCtrl.getAllUserRoles().size()));
        }
        else if (component.equals("models")) {
            RoomManager roomMgr = gameMgr.getRoomMgr();
            roomMgr.reloadModels();
            
            session.sendWhisperNotif(String.format("Reloaded %d room models.", roomMgr.getAllRoomModels().size()));
        }
        else if (component.equals("navigator")) {
            gameMgr.getNavigator().reload();
            
            session.sendWhisperNotif("Reloaded navigator.");
        }
        else if (component.equals("items")) {
            ItemManager itemMgr = gameMgr.getItemMgr();
            itemMgr.reloadDefinitions();
            
            session.sendWhisperNotif(String.format("Reloaded %d item definitions.", itemMgr.getAllDefinitions().size()));
            // Recursing with "catalog" runs the catalog branch straight after the item definitions
            // reload. The caller therefore gets two whispers, one for each reload.
            handle(session, "catalog");
        }
        else if (component.equals("pets")) {
            PetManager petMgr = gameMgr.getPetMgr();
            petMgr.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d pet types.", petMgr.types()));
        }
        else if (component.equals("songs")) {
            MusicManager musicMgr = gameMgr.getMusicMgr();
            musicMgr.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d songs.", musicMgr.songs()));
        }
        else if (component.equals("catalog")) {
            Catalog catalog = gameMgr.getCatalog();
            catalog.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d pages and %d products.", catalog.getAllPages().size(), catalog.getAllProducts().size()));
        }
        else if (component.equals("inventory")) {
            // Works on the caller's session, so other users' inventories are not reloaded.
            ItemInventory inventory = session.getItemInventory();
            // reload runs before refresh, and the count below is read after both calls.
            inventory.reload();
            inventory.refresh();
            
            session.sendWhisperNotif(String.format("Reloaded %d items in your inventory.", inventory.getItems().size()));
        }
        else if (component.equals("helptool")) {
            HelpTool help = gameMgr.getHelpTool();
            help.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d categories, %d topics (of which %d important) and %d known issues.",
                    help.getAllCategories().size(),
                    help.getAllTopics().size(),
                    help.getImportantTopics().size(),
                    help.getKnownIssues().size()
            ));
        }
        else if (component.equals("modpresets")) {
            ModerationPresetManager presets = gameMgr.getModerationCenter().getPresetManager();
            presets.reload();
            
            session.sendWhisperNotif("Reloaded all presets.");
        }
        else if (component.equals("filter")) {
            WordFilterManager filter = gameMgr.getWordFilterMgr();
            filter.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d words.", filter.words()));
        }
        else if (component.equals("commands")) {
            ChatCommandManager cmdMgr = gameMgr.getChatCmdMgr();
            // Replaces the manager's handler map. This ReloadCommand object is not part of the new
            // map but still completes the current call, and count() then reports the new set.
            cmdMgr.reload();
            
            session.sendWhisperNotif(String.format("Reloaded %d chatcommands.", cmdMgr.count()));
        }
        else {
            // Lists the names in the same order as the branches above, so a new branch needs a
            // matching entry in this text.
            session.sendNotif("The following system components are reloadable:\r\r- config\r- locale\r- roles\r- models\r- navigator\r- items\r- pets\r- songs\r- catalog\r- inventory\r- helptool\r- modpresets\r- filter\r- commands\r\rUsage is :reload <component>.");
        }
    }
}
