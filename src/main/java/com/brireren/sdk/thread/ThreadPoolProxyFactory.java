/*
 * Lazily creates one shared three-thread pool. The synchronized getter keeps concurrent first
 * calls from building two pools.
 */
package com.brireren.sdk.thread;

/**
 * 线程池工厂，共用一个普通线程池
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy normalThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(3);
        }
        return normalThreadPoolProxy;
    }
}
