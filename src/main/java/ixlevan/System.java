package ixlevan;

import ixlevan.communication.RequestRegistry;
import ixlevan.core.Configuration;
import ixlevan.core.Locale;
import ixlevan.core.ShutdownHook;
import ixlevan.core.StatsMonitor;
import ixlevan.game.GameManager;
import ixlevan.net.NetServer;
import ixlevan.rcon.RconServer;
import ixlevan.storage.Database;
import ixlevan.storage.DatabaseEndpoint;
import ixlevan.util.Logger;
import ixlevan.util.NamedThreadFactory;
import ixlevan.util.ScheduledTask;
import ixlevan.util.ScriptHandler;
import ixlevan.util.StringUtil;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Central object of the process: it owns the logger, configuration, database, servers, game
 * manager and the shared scheduler. Bootstrapper gets the single instance from Instance.get and
 * calls start once.
 */
public class System
{
    /**
     * start always reads this file; the propsFile argument it receives is not used.
     */
    private static final String propertiesFile = "ixlevan.properties";
    private static final String versionString = "ixlevan v2.3.10b-holo 'Rocketman'";
    
    private long startTime;
    private Logger logger = new Logger();
    private Configuration config = new Configuration(this);
    private Database database;
    private Locale locale = new Locale(this);
    private RconServer rcon = new RconServer(this);
    private NetServer server = new NetServer(this);
    private GameManager gameMgr = new GameManager(this);
    private StatsMonitor stats = new StatsMonitor(this);
    
    /**
     * One worker thread, so every task given to executeTask or scheduleTask runs one at a time. A
     * long task delays all the others, including the stats monitor.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("SystemScheduler #%d"));
    /**
     * Set by the first call to stop; later calls return without doing anything.
     */
    private boolean isShutdown;

    /**
     * Launch the system. This will load up all internal components like engines,
     * the network manager and RCON listener.
     * @param propsFile the name of a {@code java.util.Properties} file; ixlevan.properties is always loaded regardless.
     * @return true if the system booted, false otherwise.
     */
    public boolean start(String propsFile)
    {
        // Create the boot time stamp.
        long bootBegin = this.getTime();
        
        // Update the logger file name, so the date is correct.
        this.logger.setDatedOutputFile();
        
        // Log the current version.
        this.logger.info(this, String.format("Booting %s...", this.getVersion()));
        
        // Load the configuration file ixlevan.properties.
        Properties props = new Properties();
        
        // Any failure opening or parsing the file aborts the boot before the database is created.
        try (FileInputStream in = new FileInputStream(propertiesFile))
        {
            props.load(in);
        }
        catch(Exception ex)
        {
            // File couldn't be read, so we can't load from it.
            this.logger.warning(this, String.format("Could not load %s! Please validate the ixlevan installation.", propertiesFile));
            // On false, Bootstrapper logs the failure and exits with status 1.
            return false;
        }
        
        // If we are running debug mode
        if(StringUtil.parseInt(props.getProperty("sys.log.debug")) == 1)
        {
            // We want to update the logger
            this.logger.setMinImportance(Logger.ELogLevel.Debug);
        }
        
        // We want stack traces?
        this.logger.setDumpStackTraces(StringUtil.parseInt(props.getProperty("sys.log.stacktraces")) == 1);
        
        // We have native lua library?
        if(ScriptHandler.hasNativeLibrary)
        {
            // Log the ok message.
            this.logger.info("System", "Lua scripting support available. (native)");
        }
        else
        {
            // Tell the user the bad news.
            this.logger.warning("System", "No Lua scripting support available, because the native library 'luajava' is not present in java.library.path.");
        }

        // Create the database object.
        this.database = new Database(this, new DatabaseEndpoint(props.getProperty("db.user", ""), props.getProperty("db.password", ""), props.getProperty("db.url", ""), props.getProperty("db.driver", ""), StringUtil.parseInt(props.getProperty("db.pool.maxsize"))));

        // Make sure the database works.
        if(!this.database.test())
        {
            // If not, we're out. Can't even boot if we can't use a dependency.
            return false;
        }

        // Start up the database connection pool.
        this.database.getPool().startMonitor();

        // Only the exact value 1 opens the queue; stop closes it either way.
        if(StringUtil.parseInt(props.getProperty("db.updates.queue.enabled")) == 1)
        {
            // Open up the queue
            this.database.getUpdateQueue().open();
        }

        // And make sure the configuration is loaded.
        this.config.reload();

        // Set the locale from the configuration.
        this.locale.setLocale(this.config.get("sys.locale", "en-US"));

        // Update, reload and start the game manager.
        this.gameMgr.updateVersion();
        // The game manager and the request registry are ready before the network listener opens
        // further down, so they are in place when clients connect.
        this.gameMgr.reload();
        this.gameMgr.start();
        
        // Load up the request registry.
        RequestRegistry.reload();
        
        // Start up the RCON.
        if(this.config.getBool("rcon.enabled"))
        {
            this.rcon.reload();
            
            // Allow Local Commands?
            if(this.config.getBool("rcon.allowlocal"))
            {
                rcon.allowLocalCommands();
            }
            
            // Start the RCON listener.
            if(!this.rcon.start(this.config.getInt("rcon.port")))
            {
                // Returning false here leaves the database pool and the game manager running;
                // Bootstrapper then ends the process with status 1.
                return false;
            }
        }
        
        // Start up the server itself.
        if(this.config.getBool("net.enabled"))
        {
            this.server.reloadBlacklist();
            
            // and start it.
            if(!this.server.start(this.config.getInt("net.port")))
            {
                return false;
            }
        }
        
        // Schedule the stats monitor, starting now.
        int statsIntervalSeconds = this.config.getInt("sys.stats.update.seconds", 30);
        // Seconds become milliseconds, so the default 30 gives 30000. The product is int
        // arithmetic, so values above 2147483 overflow. A result of 0 or less makes the scheduler
        // throw IllegalArgumentException.
        this.scheduleTaskStartNow(this.stats, statsIntervalSeconds * 1000);
        
        // Register the shutdown hook.
        this.getVM().addShutdownHook(new ShutdownHook(this));

        // Note down the boot time.
        this.startTime = this.getTime();
        
        // And log the boot time.
        this.logger.info(this, String.format("Booted in %d ms, ready for connections.", this.startTime - bootBegin));
        
        // Everything went fine.
        return true;
    }

    /**
     * Stops this instance of the system. This will shut down the RCON, the network server,
     * the game manager, the scheduler and the database pool.
     * @param message the reason for the shutdown, which is logged.
     */
    public void stop(String message)
    {
        // Only shut down once.
        if(this.isShutdown)
        {
            return;
        }
        
        // Set before any service is touched, so a second call made while shutdown is still running
        // returns at once.
        this.isShutdown = true;
        
        // Tell the user we're going down.
        this.logger.info(this, String.format("Shutting down. (reason: %s)", message));
        
        // And shut down all services and servers.
        this.rcon.stop();
        // The listeners stop first, so no new RCON commands or connections arrive while the game
        // manager shuts down. Existing sessions are closed only after that.
        this.server.stop();
        
        // Shut down the game manager.
        this.gameMgr.shutdown();
        
        // Now close all network sessions.
        this.server.close();
        
        // Shut down the scheduler.
        this.scheduler.shutdownNow();
        
        // Run the stats monitor one last time.
        this.stats.run();
        
        // Shut down the database pool.
        this.database.getPool().stopMonitor();

        // And close the queue when we're done.
        this.database.getUpdateQueue().close();
        
        // Now we're all done.
        this.logger.info(this, "Shutdown completed.");
    }
    
    /**
     * Schedules a {@code Runnable task} immediately.
     * @param task the runnable to parse.
     */
    public void executeTask(Runnable task)
    {
        // Runs on the single scheduler thread. After stop has called shutdownNow, the executor
        // rejects new tasks with RejectedExecutionException.
        this.scheduler.execute(task);
    }
    
    /**
     * Schedules a {@code Runnable task} with the specified delay in milliseconds.
     * @param task the runnable to parse.
     * @param delay the delay before calling in milliseconds.
     */
    public void executeTask(Runnable task, long delay)
    {
        // A delay of zero or less runs the task as soon as the thread is free.
        this.scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Schedules a {@code Runnable task} with a repeat interval; the first run happens after one interval.
     * @param task the runnable target to parse to the scheduler.
     * @param interval the repeat interval between executions of the task.
     * @return the task to cancel off.
     */
    public ScheduledTask scheduleTask(Runnable task, long interval)
    {
        // The interval doubles as the initial delay, so with 5000 the runs happen at 5 s, 10 s, 15
        // s and so on.
        return this.scheduleTask(task, interval, interval);
    }
    
    /**
     * Schedules a {@code Runnable task} with a repeat interval, starting immediately.
     * @param task the runnable target to parse to the scheduler.
     * @param interval the repeat interval between executions of the task.
     * @return the task to cancel off.
     */
    public ScheduledTask scheduleTaskStartNow(Runnable task, long interval)
    {
        return this.scheduleTaskWithFirstTime(task, interval, currentTimeMillis());
    }
    
    /**
     * Schedules a {@code Runnable task} with a repeat interval, starting at when {@code firstTime} is reached.
     * @param task the runnable target to parse to the scheduler.
     * @param interval the repeat interval between executions of the task.
     * @param firstTime the time when the first task should be run. <i>Keep this in mind: java.lang.System.currentTimeMillis.</i>
     * @return the task to cancel off.
     */
    public ScheduledTask scheduleTaskWithFirstTime(Runnable task, long interval, long firstTime)
    {
        // An absolute time becomes a delay from now: a firstTime 10000 ms ahead gives 10000. A
        // time already past gives a negative delay, which the executor treats as run now.
        long initialDelay = firstTime - currentTimeMillis();
        return this.scheduleTask(task, initialDelay, interval);
    }
    
    /**
     * Schedules a {@code Runnable task} with an absolute delay and a repeat interval.
     * @param task the runnable target to parse to the scheduler.
     * @param initialDelay the initial delay the scheduler should use.
     * @param interval the repeat interval between runs.
     * @return the task to cancel off.
     */
    public ScheduledTask scheduleTask(Runnable task, long initialDelay, long interval)
    {
        // At a fixed rate, runs never overlap, and a run that overruns the interval pushes the
        // next one back. If the task throws, later runs are suppressed. An interval of 0 or less
        // throws IllegalArgumentException.
        return new ScheduledTask(this.scheduler.scheduleAtFixedRate(task, initialDelay, interval, TimeUnit.MILLISECONDS));
    }
    
    /**
     * Gets the version of the application.
     * @return the application version.
     */
    public String getVersion()
    {
        return versionString;
    }
    
    /**
     * Gets the current time on the system. (epoch)
     * @return the current time in milliseconds.
     */
    public final long getTime()
    {
        return java.lang.System.currentTimeMillis();
    }
    
    /**
     * Gets the current time in milliseconds.
     * @return the time in milliseconds.
     */
    public static long currentTimeMillis()
    {
        return java.lang.System.currentTimeMillis();
    }
    
    /**
     * Gets the memory usage of the JVM in kilobytes.
     * @return the memory usage in kilobytes.
     */
    public long getMemoryUsage()
    {
        Runtime vm = this.getVM();
        // Used heap in bytes, divided down to kilobytes with truncation: 512 MiB total with 256
        // MiB free gives 262144.
        return (vm.totalMemory() - vm.freeMemory()) / 1024;
    }
    
    /**
     * Gets the tick time the server was booted on.
     * @return the boot tick time.
     */
    public long getStartTime()
    {
        // Wall-clock milliseconds from the end of a successful start; 0 until then.
        return this.startTime;
    }
    
    /**
     * Gets the current virtual machine instance.
     * @return the current virtual machine instance.
     */
    public Runtime getVM()
    {
        // Just a simple getter.
        return Runtime.getRuntime();
    }
    
    /**
     * Fetches and returns the logger instance the ixlevan instance uses.
     * @return the loaded logger instance object.
     */
    public Logger getLogger()
    {
        // Just a simple getter.
        return this.logger;
    }
    
    /**
     * Fetches and returns the configuration instance the ixlevan instance uses.
     * @return the loaded configuration instance object.
     */
    public Configuration getConfig()
    {
        // Just a simple getter.
        return this.config;
    }
    
    /**
     * Fetches and returns the database instance the ixlevan instance uses.
     * @return the loaded database instance object.
     */
    public Database getDb()
    {
        // Just a simple getter.
        return this.database;
    }
    
    /**
     * Fetches the locale instance for the application.
     * @return the locale class object.
     */
    public Locale getLocale()
    {
        // Just a simple getter.
        return this.locale;
    }
    
    /**
     * Fetches the RconServer instance for the application.
     * @return the RconServer class object.
     */
    public RconServer getRCON()
    {
        // Just a simple getter.
        return this.rcon;
    }
    
    /**
     * Fetches the NetServer class object.
     * @return the net server class object.
     */
    public NetServer getServer()
    {
        // Just a simple getter.
        return this.server;
    }
    
    /**
     * Fetches the GameManager class object.
     * @return the GameManager class object.
     */
    public GameManager getGameMgr()
    {
        // And just another simple getter.
        return this.gameMgr;
    }

    @Override
    public String toString()
    {
        // This class passes itself as the log source, so its own log lines carry this name.
        return "System";
    }

    /**
     * Nested class {@code Component} of {@code ixlevan.System} which gives application components access to the shared system parts.
     */
    public static abstract class Component
    {
        /**
         * Fixed at construction. The getters below read through it on each call, so they see
         * values that start sets later.
         */
        private final System system;

        public Component(System system)
        {
            this.system = system;
        }

        public System getSystem()
        {
            return this.system;
        }

        public Logger getLogger()
        {
            return this.system.getLogger();
        }

        public Configuration getConfig()
        {
            return this.system.getConfig();
        }

        /**
         * Returns null until start has created the database.
         */
        public Database getDb()
        {
            return this.system.getDb();
        }

        @Override
        public String toString()
        {
            // Simple name without the package, so each subclass reports its own name.
            return this.getClass().getSimpleName();
        }
    }
}
