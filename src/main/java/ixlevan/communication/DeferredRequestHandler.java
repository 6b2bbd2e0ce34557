package ixlevan.communication;

/**
 * Defines a request that should be processed asynchronously.
 */
public interface DeferredRequestHandler extends RequestHandler
{
}
