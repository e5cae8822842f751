/*
 * Runs tasks on one static pool that is created on first execute: 5 core threads, 8 at most, 5 ms
 * keep-alive and a queue of 10; shutdown and shutdownNow act only if it exists.
 */
package com.dradenor.sdk.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolProxy threadPoolProxy;

    private ThreadPoolManager() {
    }

    public static void execute(Runnable runnable) {
        if (threadPoolProxy == null) {
            // ThreadPoolExecutor fills 5 core threads, then the 10 queue slots, then adds threads
            // up to 8; with 18 tasks pending, a 19th is rejected with RejectedExecutionException.
            threadPoolProxy = new ThreadPoolProxy(5, 8, 5L, 10);
        }
        threadPoolProxy.execute(runnable);
    }

    public static void shutdownNow() {
        if (threadPoolProxy != null) {
            threadPoolProxy.shutdownNow();
        }
    }

    public static void shutdown() {
        if (threadPoolProxy != null) {
            threadPoolProxy.shutdown();
        }
    }


    private static class ThreadPoolProxy {

        public ThreadPoolExecutor threadExecutor;

        public ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, int workQueueSize) {
            threadExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(workQueueSize), Executors.defaultThreadFactory());
        }

        public void execute(Runnable runnable) {
            threadExecutor.execute(runnable);
        }

        public void shutdownNow() {
            threadExecutor.shutdownNow();
        }

        public void shutdown() {
            threadExecutor.shutdown();
        }
    }
}
