package com.welvitro.ready.core;

import com.eviware.soapui.SoapUIThreadCreator;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's shared thread pool. Threads come from SoapUIThreadCreator, so they load
 * classes through the core's extension class loader.
 */
public final class ThreadPools {

    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(), new SoapUIThreadCreator());

    private ThreadPools() {
    }

    public static ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
