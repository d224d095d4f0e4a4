/*
 * Queues actions that need the engine state machine in its normal state, and runs them once it
 * gets there. addRunnableHolder queues an action and, when the state is already normal, posts a
 * drain to the engine handler. The sticky main-thread subscription drains the queue on every
 * change into normal. Because it is sticky, it also drains on the last such event delivered at
 * registration in the constructor.
 */
package com.vc.model;

import com.vc.events.EventFSMStateChanged;
import com.vc.jnilib.FSM;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds actions that need a logged-in engine and runs them on the main thread once the engine
 * reaches the normal state, at once when it is already there.
 */
public class FutureExecutor {
    private static final String TAG = FutureExecutor.class.getSimpleName();

    private final ConcurrentLinkedQueue<RunnableHolder> mHolders = new ConcurrentLinkedQueue<>();

    public static class RunnableHolder {
        private final Runnable mRunnable;

        public RunnableHolder(Runnable runnable) {
            mRunnable = runnable;
        }
    }

    public FutureExecutor() {
        EventBus.getDefault().register(this);
    }

    public void addRunnableHolder(RunnableHolder holder) {
        mHolders.add(holder);
        if (FSM.GetState() == FSM.State.normal) {
            VCEngine.getHandler().post(this::runHolders);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventFSMStateChanged(EventFSMStateChanged event) {
        if (event.getNewState() == FSM.State.normal) {
            runHolders();
        }
    }

    private void runHolders() {
        RunnableHolder holder;
        // Each action is polled off the queue before it runs, so a drain from the handler and one
        // from the event can follow each other without running an action twice.
        while ((holder = mHolders.poll()) != null) {
            AppLogger.i(TAG, "run future action");
            holder.mRunnable.run();
        }
    }
}
