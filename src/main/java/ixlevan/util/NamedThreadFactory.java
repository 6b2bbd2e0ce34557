package ixlevan.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each new thread after a pattern holding a %d counter, e.g. "NetServer/Worker #%d".
 */
public class NamedThreadFactory implements ThreadFactory {
	private final String pattern;
	private final AtomicInteger counter = new AtomicInteger();

	public NamedThreadFactory(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public Thread newThread(Runnable task) {
		return new Thread(task, String.format(this.pattern, this.counter.incrementAndGet()));
	}
}
