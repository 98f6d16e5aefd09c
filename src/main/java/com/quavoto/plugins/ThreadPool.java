/*
 * One shared cached thread pool, which creates threads on demand and reuses idle ones.
 */
package com.quavoto.plugins;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return mThreadPool;
    }
}
