/*
 * Acts as the root of the game layer. It builds each game subsystem as a field and passes itself
 * in, so every subsystem can reach its siblings through the getters below. start() launches the
 * runtime services and schedules the periodic updaters. reload() re-reads definition data, and
 * shutdown() stops the effect checker and the started services. start() must run before
 * shutdown(), because the effect checker handle is only assigned in start().
 */
package ixlevan.game;

import ixlevan.game.access.AccessControl;
import ixlevan.game.availability.AvailabilityManager;
import ixlevan.game.bots.BotManager;
import ixlevan.game.catalog.Catalog;
import ixlevan.game.catalog.VoucherManager;
import ixlevan.game.chatcommands.ChatCommandManager;
import ixlevan.game.chatlog.ChatlogService;
import ixlevan.game.help.HelpTool;
import ixlevan.game.items.ItemManager;
import ixlevan.game.marketplace.Marketplace;
import ixlevan.game.messenger.MessengerService;
import ixlevan.game.misc.WordFilterManager;
import ixlevan.game.moderation.ModerationCenter;
import ixlevan.game.music.MusicManager;
import ixlevan.game.pets.PetManager;
import ixlevan.game.rooms.RoomManager;
import ixlevan.game.rooms.navigator.RoomEventManager;
import ixlevan.game.rooms.navigator.RoomNavigator;
import ixlevan.game.sessions.SessionManager;
import ixlevan.game.sessions.local.LocalSessionManager;
import ixlevan.game.users.UserManager;
import ixlevan.game.users.achievements.AchievementManager;
import ixlevan.game.users.effects.EffectExpirationChecker;
import ixlevan.game.users.subscriptions.SubscriptionManager;
import ixlevan.game.users.updaters.AutoCreditsUpdater;
import ixlevan.game.users.updaters.AutoPixelsUpdater;
import ixlevan.game.users.updaters.AutoRespectUpdater;
import ixlevan.storage.SQLHelper;
import ixlevan.util.ScheduledTask;

/**
 * getSystem(), getLogger() and getDb(), used below, come from the inherited system-level base.
 */
public class GameManager extends ixlevan.System.Component {
    /**
     * Field initializers run in declaration order after super(system) has returned, so getSystem()
     * already works inside each component constructor. Fields declared further down are still null
     * while an earlier component is being constructed.
     */
    private AccessControl accessCtrl = new AccessControl(this);
    private AvailabilityManager availabilityMgr = new AvailabilityManager(this);
    private UserManager userMgr = new UserManager(this);
    private AchievementManager achievementMgr = new AchievementManager(this);
    private SubscriptionManager subscriptionMgr = new SubscriptionManager(this);
    private AutoRespectUpdater autoRespectUpdater = new AutoRespectUpdater(this);
    private HelpTool helpTool = new HelpTool(this);
    private SessionManager sessionMgr = new SessionManager(this);
    private MessengerService messengerSvc = new MessengerService(this);
    /**
     * Handle of the scheduled effect expiration task; it stays null until start() runs.
     */
    private ScheduledTask effectsChecker;
    private VoucherManager voucherMgr = new VoucherManager(this);
    private ItemManager itemMgr = new ItemManager(this);
    private PetManager petMgr = new PetManager(this);
    private BotManager botMgr = new BotManager(this);
    private MusicManager musicMgr = new MusicManager(this);
    private Catalog catalog = new Catalog(this);
    private Marketplace marketplace = new Marketplace(this);
    private RoomManager roomMgr = new RoomManager(this);
    private RoomEventManager roomEventMgr = new RoomEventManager(this);
    private RoomNavigator navigator = new RoomNavigator(this);
    private ModerationCenter moderationCenter = new ModerationCenter(this);
    private ChatlogService chatlogSvc = new ChatlogService(this);
    private ChatCommandManager chatCmdMgr = new ChatCommandManager(this);
    private WordFilterManager wordFilterMgr = new WordFilterManager(this);
    private AutoCreditsUpdater autoCreditsUpdater = new AutoCreditsUpdater(this);
    private AutoPixelsUpdater autoPixelsUpdater = new AutoPixelsUpdater(this);
    private LocalSessionManager localSessionMgr = new LocalSessionManager(this);

    public GameManager(ixlevan.System system) {
        super(system);
    }

    /**
     * Only the components listed here are started; the rest take their state from construction or
     * reload().
     */
    public void start() {
        userMgr.start();
        chatlogSvc.start();
        messengerSvc.start();
        roomMgr.start();
        sessionMgr.start();
        // The checker is given the session manager started just above; 1000 is the interval
        // argument handed to scheduleTask.
        effectsChecker = getSystem().scheduleTask(new EffectExpirationChecker(sessionMgr), 1000);
        // The respect updater is fixed to midnight each day, while the credits and pixels updaters
        // are scheduled through their own reschedule() methods.
        autoRespectUpdater.scheduleDailyAtMidnight();
        autoCreditsUpdater.reschedule();
        autoPixelsUpdater.reschedule();
        localSessionMgr.start();
    }

    /**
     * Re-reads data for the listed components without calling start() or shutdown().
     * availabilityMgr loads its settings in its own constructor and is not reloaded here.
     */
    public void reload() {
        accessCtrl.reload();
        achievementMgr.reload();
        subscriptionMgr.reload();
        helpTool.reload();
        itemMgr.reloadDefinitions();
        petMgr.reload();
        musicMgr.reload();
        catalog.reload();
        roomMgr.reloadModels();
        navigator.reload();
        moderationCenter.reload();
        chatCmdMgr.reload();
        wordFilterMgr.reload();
    }

    /**
     * Stops the effect checker before the session manager it was given is shut down. The updaters
     * scheduled in start() are not stopped by this method.
     */
    public void shutdown() {
        effectsChecker.stop();
        messengerSvc.shutdown();
        sessionMgr.shutdown();
        roomMgr.shutdown();
        chatlogSvc.shutdown();

        getLogger().info(this, "All subsystems shutdown.");
    }

    public void updateVersion() {
        // Writes the running version into every external_texts row whose key ends in
        // .server.version, for example client.server.version. The version is escaped with
        // SQLHelper.escape before it is inlined into the SQL.
        getDb().execute("UPDATE external_texts SET `value`='" + SQLHelper.escape(getSystem().getVersion()) + "' WHERE `key` LIKE '%.server.version'");
    }

    /**
     * Each getter returns the single instance built at construction; none of these fields is
     * reassigned in this class.
     */
    public AccessControl getAccessCtrl() {
        return this.accessCtrl;
    }

    public AvailabilityManager getAvailabilityMgr() {
        return this.availabilityMgr;
    }

    public UserManager getUserMgr() {
        return this.userMgr;
    }

    public AchievementManager getAchievementMgr() {
        return this.achievementMgr;
    }

    public SubscriptionManager getSubscriptionMgr() {
        return this.subscriptionMgr;
    }

    public HelpTool getHelpTool() {
        return this.helpTool;
    }

    public SessionManager getSessionMgr() {
        return this.sessionMgr;
    }

    public LocalSessionManager getLocalSessionMgr() {
        return this.localSessionMgr;
    }

    public MessengerService getMessengerSvc() {
        return this.messengerSvc;
    }

    public VoucherManager getVoucherMgr() {
        return this.voucherMgr;
    }

    public ItemManager getItemMgr() {
        return this.itemMgr;
    }

    public PetManager getPetMgr() {
        return this.petMgr;
    }

    public BotManager getBotMgr() {
        return this.botMgr;
    }

    public MusicManager getMusicMgr() {
        return this.musicMgr;
    }

    public Catalog getCatalog() {
        return this.catalog;
    }

    public Marketplace getMarketplace() {
        return this.marketplace;
    }

    public RoomManager getRoomMgr() {
        return this.roomMgr;
    }

    public RoomEventManager getRoomEventMgr() {
        return this.roomEventMgr;
    }

    public RoomNavigator getNavigator() {
        return this.navigator;
    }

    public ModerationCenter getModerationCenter() {
        return this.moderationCenter;
    }

    public ChatlogService getChatlogSvc() {
        return this.chatlogSvc;
    }

    public ChatCommandManager getChatCmdMgr() {
        return this.chatCmdMgr;
    }

    public WordFilterManager getWordFilterMgr() {
        return this.wordFilterMgr;
    }

    /**
     * Class for all sub-manager components.
     * Part of GameManager.
     */
    public static abstract class Component extends ixlevan.System.Component {
        /**
         * Back-reference to the owning GameManager, set once in the constructor, through which
         * subclasses reach sibling components.
         */
        private GameManager gameMgr;

        public Component(GameManager gameMgr) {
            // Takes the owner's system instance, so each sub-component logs and queries through
            // the same system as GameManager.
            super(gameMgr.getSystem());
            this.gameMgr = gameMgr;
        }

        public GameManager getGameMgr() {
            return this.gameMgr;
        }

        /**
         * Called by GameManager.start() for the components that run tasks; does nothing by default.
         */
        public void start() {
        }

        /**
         * Called by GameManager.shutdown() for the components that run tasks; does nothing by default.
         */
        public void shutdown() {
        }
    }
}
