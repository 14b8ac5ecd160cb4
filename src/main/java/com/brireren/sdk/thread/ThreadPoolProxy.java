/*
 * Wraps a fixed-size executor with an unbounded queue. Tasks beyond poolSize wait in the queue and
 * are never rejected for lack of room.
 */
package com.brireren.sdk.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理
 */
public class ThreadPoolProxy {
    private final ThreadPoolExecutor executor;

    public ThreadPoolProxy(int poolSize) {
        executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
