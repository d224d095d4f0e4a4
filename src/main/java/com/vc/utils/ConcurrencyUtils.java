package com.vc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background executor for short app tasks.
 */
public class ConcurrencyUtils {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static ExecutorService provideExecutor() {
        return sExecutor;
    }
}
