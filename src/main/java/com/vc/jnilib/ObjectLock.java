/*
 * Lends a native handle to one holder at a time: Get marks it locked and returns it, or 0 if still
 * locked after waiting; Release unlocks; Clear waits, then zeroes the handle.
 */
package com.vc.jnilib;

import java.util.concurrent.atomic.AtomicBoolean;

public class ObjectLock {
    private long mObject = 0;
    private AtomicBoolean mLocked = new AtomicBoolean(false);

    private ObjectLock(long obj)    {
        mObject = obj;
    }

    private void Clear() {
        synchronized(this) {
            //ensure that object is unlocked before destroying
            Wait();
            mObject = 0;
        }
    }

    private void Wait() {
        // At most 10 sleeps of 10 ms, so a held lock stalls callers about 100 ms.
        for (int i=0; mLocked.get() && i < 10; ++i) {
            try {
                Thread.sleep(10);
            }
            catch (Exception e) {
                // ignored
            }
        }
    }

    //gets for locking
    public long Get() {
        synchronized(this) {
            Wait();

            if (!mLocked.get()) {
                mLocked.set(true);
                return mObject;
            }

            return 0;
        }
    }

    //releases object lock
    public void Release() {
        mLocked.set(false);
    }
}
