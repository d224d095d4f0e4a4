/*
 * Produces video thumbnails off the main thread and caches them by id. getThumbnail wraps
 * getThumbnailsFromPath and reposts the result to the main looper. getThumbnailsFromPath starts a
 * short-lived single-thread executor for each call. That task checks the shared cache, and on a
 * miss submits the thumbnail work to a fixed pool sized to the processor count. It then blocks on
 * the Future, stores the bitmap and calls the callback on its own thread.
 */
package com.vc.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.vc.utils.log.AppLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThumbnailsStorage
{
    private static final String TAG = ThumbnailsStorage.class.getSimpleName();
    private final        Handler           handler;
    private final        ExecutorService   executor;
    private final        ThumbCache        cache;

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThumbnailsStorage instance = null;

    public static ThumbnailsStorage getInstance()
    {
        if (instance == null)
        {
            synchronized (ThumbnailsStorage.class)
            {
                if (instance == null)
                {
                    instance = new ThumbnailsStorage();
                }
            }
        }
        return instance;
    }


    private ThumbnailsStorage()
    {
        int n = Runtime.getRuntime().availableProcessors();
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newFixedThreadPool(n);
        this.cache = new ThumbCache();
    }

    public void getThumbnail(int id, String path, GetThumbnailsCallback callback)
    {
        // A failed lookup gives a null result, which reaches the caller as a null bitmap for the
        // same id.
        getThumbnailsFromPath(id, path, result -> handler.post(() -> callback.onResult(id, result == null ? null : result.thumb)));
    }

    public void getThumbnailsFromPath(int id, String path, ThumbResultCallback callback)
    {
        // Each call gets its own thread to wait on the pool, so a blocking res.get() never ties up
        // a pool thread.
        ExecutorService e = Executors.newSingleThreadExecutor();
        AppLogger.i(TAG, "getThumbnailsFromPath " + path);
        synchronized (this)
        {
            e.execute(() ->
            {
                AppLogger.i(TAG, "Start execute " + path);
                Result result = null;
                boolean hit;
                Bitmap cached = null;
                // The cache is touched only while locked on it, because pool results are stored
                // from many waiting threads.
                synchronized (cache)
                {
                    hit = cache.contains(id);
                    if (hit)
                    {
                        cached = cache.get(id);
                    }
                }
                // A hit is matched by id alone; the path passed in is not compared with the cached
                // entry.
                if (hit)
                {
                    result = new Result(id, path, cached);
                }
                else
                {
                    Future<Result> res = executor.submit(getThumbnails(id, path));
                    try
                    {
                        result = res.get();
                        synchronized (cache)
                        {
                            // A null thumbnail is stored as null, which contains treats as absent,
                            // so that id is retried on the next request.
                            cache.put(id, result.thumb);
                        }
                    }
                    catch (ExecutionException | InterruptedException ex)
                    {
                        AppLogger.i(TAG, ex.getMessage());
                    }
                }

                callback.onResult(result);
            });
            // shutdown lets the queued task finish and then lets the thread end.
            e.shutdown();
        }
    }

    private Callable<Result> getThumbnails(int id, String path)
    {
        return () ->
        {
            AppLogger.i(TAG, "getThumbnails " + path);
            return new Result(id, path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        };
    }

    public class Result
    {
        public final int    id;
        public final String path;
        public final Bitmap thumb;

        public Result(int id, String path, Bitmap thumb)
        {
            this.id = id;
            this.path = path;
            this.thumb = thumb;
        }
    }

    public interface GetThumbnailsCallback
    {
        void onResult(int id, Bitmap thumb);
    }
}
