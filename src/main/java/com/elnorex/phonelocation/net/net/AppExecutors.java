/*
 * Runs network tasks one at a time, in the order they were submitted, on a single shared
 * background thread.
 */
package com.elnorex.phonelocation.net.net;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final Executor NETWORK_IO = Executors.newSingleThreadExecutor();

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
