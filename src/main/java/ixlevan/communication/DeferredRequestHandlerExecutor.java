package ixlevan.communication;

import ixlevan.Instance;
import ixlevan.game.sessions.Session;
import ixlevan.net.protocol.ClientMessage;
import ixlevan.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages the executor dedicated to {@code DeferredRequestHandler}
 */
public final class DeferredRequestHandlerExecutor
{
    /**
     * A single thread, so deferred handlers run one at a time in submission order. One slow
     * handler holds up every later request.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DeferredRequestHandler #%d"));
    
    /**
     * Submits a handler to the executor.
     * @param session the session that parsed off the request.
     * @param request the request to handle.
     * @param handler the deferred request handler class which will handle the job.
     */
    public static final void submit(Session session, ClientMessage request, DeferredRequestHandler handler)
    {
        // An exception thrown by handle is logged by the task itself.
        executor.submit(new ExecutorTask(session, request, handler));
    }
    
    // The ExecutorTask class holds the runnable target.
    private static final class ExecutorTask implements Runnable
    {
        private final Session session;
        private final ClientMessage request;
        private final DeferredRequestHandler handler;
        
        // Stores the session, request and handler for later execution.
        public ExecutorTask(Session session, ClientMessage request, DeferredRequestHandler handler)
        {
            this.session = session;
            this.request = request;
            this.handler = handler;
        }
        
        // And the actual runnable part is this.
        @Override
        public final void run()
        {
            try
            {
                this.handler.handle(this.session, this.request);
            }
            catch (Exception ex)
            {
                Instance.get().getLogger().error(this.session, String.format("Error handling deferred msg #%d.", this.request.type), ex);
            }
        }
        
    }
}
