package ixlevan.storage;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Queued asynchronous updating of database.
 *
 */
public class DatabaseUpdateQueue extends ixlevan.System.Component implements Runnable {

    private Database database;
    private DatabaseConnection connection;
    private List<String> queue;
    private Statement statement;
    private long lastEnqueueTime;

    private boolean alive;
    private Thread thread;

    public DatabaseUpdateQueue(Database database) {
        super(database.getSystem());
        this.database = database;
        this.queue = new ArrayList<String>();
    }

    /**
     * Opens (enables and prepares) the update queue. Will initiate a queue thread.
     * 
     * @return <code>true</code> if queue is available for use.
     */
    public boolean open() {
        // A second open would take another pooled connection and start a second thread, so it is
        // refused instead.
        if (this.isOpen()) {
            return false;
        }

        DatabaseConnection conn = database.getPool().getConnection();
        if (conn == null) {
            getLogger().warning(this, "Could not open because no database connection was available.");
            return false;
        }

        try {
            this.statement = conn.getInnerConnection().createStatement();
            // The connection is kept only once the statement exists, so isOpen() never reports
            // true without a connection to release.
            this.connection = conn;
        }

        catch (SQLException ex) {
            // No statement holds this connection, so it goes straight back to the pool.
            database.getPool().releaseConnection(conn);
            getLogger().error(this, "Error creating JDBC statement!", ex);
            return false;
        }

        this.thread = new Thread(this, toString());
        // alive must be true before start(), otherwise run() could see false and exit at once.
        this.alive = true;
        this.thread.start();

        getLogger().info(this, "Successfully enabled.");
        return true;
    }

    /**
     * Closes (disables) the update queue. Will destroy the queue thread and release all resources.
     */
    public void close() {
        if (!isOpen()) {
            return;
        }

        // Stop thread.
        this.alive = false;
        // The interrupt cuts run()'s one-second sleep short and it returns without a final pass,
        // so close() flushes the queue itself below.
        this.thread.interrupt();

        // Wait until nothing has been enqueued for a second.
        getLogger().debug(this, "Waiting for queue to become idle...");

        // Polls in 100 ms steps until enqueue has been quiet for 1000 ms; if nothing was ever
        // enqueued, lastEnqueueTime is 0 and this exits at once.
        while (getIdleTime() < 1000) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
        }

        // Flush the remaining queued statements.
        this.process();

        // Release resources (db resources).
        try {
            this.statement.close();
        } catch (SQLException ex) {
            getLogger().error("DatabaseQueryQueue", "Error closing statement.", ex);
        }

        database.getPool().releaseConnection(this.connection);
        // Cleared so isOpen() reports false and open() may run again.
        this.statement = null;
        this.connection = null;
    }

    /**
     * Inserts a new SQL statement into the queue.
     * 
     * @param sql - SQL statement. (NOTE: caller is responsible for escaping all provided data!)
     */
    public void enqueue(final String sql) {
        synchronized (queue) {
            queue.add(sql);
            lastEnqueueTime = ixlevan.System.currentTimeMillis();
        }
    }

    /**
     * Housekeeping of queue.
     */
    private void process() {
        // The lock is held for the whole batch, so enqueue blocks until every statement has run; a
        // failing statement is logged, the rest still run, and all are cleared.
        synchronized (queue) {
            if (queue.size() > 0) {
                for (String entry : queue) {
                    try {
                        this.statement.executeUpdate(entry);
                    } catch (SQLException ex) {
                        getLogger().error(this,
                                String.format("Error executing \"%s\": %s", entry, ex.getMessage()));
                    }
                }

                queue.clear();
            }
        }
    }

    @Override
    public void run() {
        while (this.alive) {
            this.process();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * Gets whether the update queue is opened.
     * 
     * @return <code>true</code> if open.
     */
    public boolean isOpen() {
        // Open state is tied to the statement, which open() assigns only after it was created
        // successfully.
        return (statement != null);
    }

    /**
     * Gets the idle time of the update queue (time since last enqueue).
     * 
     * @return idle time in ms.
     */
    public long getIdleTime() {
        return ixlevan.System.currentTimeMillis() - this.lastEnqueueTime;
    }
}
