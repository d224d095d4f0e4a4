/*
 * Runs chat history requests for one chat on its own HandlerThread, one task at a time. GET_MORE
 * asks ChatManagerHelper for the current count plus one step, and on the first run also for the
 * unread count or the saved scroll position. UPDATE asks again for at least the current count
 * after 100 ms. While a task is in progress, new tasks wait in a deque that holds at most one of
 * each kind from setTask, and clearTask starts the next one or goes idle.
 * EventOnChatItemsLoad(true) is posted when a GET_MORE starts during the first load, and false
 * once the loader first goes idle; release() stops the thread.
 */
package com.vc.gui.logic;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.events.AsyncEvent;
import com.vc.events.chat.EventOnChatItemsLoad;
import com.vc.interfaces.ItemsHolder;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ChatsStateHolder;
import com.vc.utils.log.AppLogger;

import java.util.ArrayDeque;
import java.util.Deque;

public class ChatItemsLoader {
    private static final String TAG = ChatItemsLoader.class.getSimpleName();

    /**
     * Delay in milliseconds before an UPDATE request runs.
     */
    private final int UPDATE_DELAY = 100;
    private final int LOAD_ITEMS_STEP = 50;
    /**
     * Page size used only when the chat state is nonzero and the old chat API is active.
     */
    private final int LOAD_ITEMS_STEP_OLD = 1000;
    private int step = LOAD_ITEMS_STEP;

    /**
     * Set from outside through setLastItemCount; setTask drops a GET_MORE when this equals count +
     * step, meaning that request size was already made.
     */
    private int lastGetItemsCount = 0;
    /**
     * isFirstLoading controls the load events; firstLoad makes the saved position count only in
     * the first GET_MORE request.
     */
    private boolean isFirstLoading = true;
    private boolean firstLoad = true;

    private LoadItemTask curTask = LoadItemTask.NONE;
    private final Deque<LoadItemTask> taskQueue = new ArrayDeque<>(2);
    private final HandlerThread bgThread;
    private final Handler bgHandler;
    private final ItemsHolder itemsHolder;

    private String chatId = "";

    private enum LoadItemTask {
        NONE,
        UPDATE,
        GET_MORE
    }

    public boolean isTaskGetMore() {
        // Comparing names gives the same result as comparing the enum constants.
        boolean isTaskGetMore = curTask.name().equals(LoadItemTask.GET_MORE.name());
        AppLogger.i("ChatItemsListAdapter", "isTaskGetMore " + isTaskGetMore);
        return isTaskGetMore;
    }

    public void forceFirstGetMore() {
        AppLogger.i("ChatItemsListAdapter", "forceFirstGetMore");
        // Only pending posted runnables are dropped; taskQueue keeps its entries.
        bgHandler.removeCallbacksAndMessages(null);
        isFirstLoading = true;
        firstLoad = true;
        // Resetting to NONE makes the following getMore run at once instead of going into the
        // queue.
        curTask = LoadItemTask.NONE;
        updateLoadStep();
        getMore();
    }

    public ChatItemsLoader(String chatId, ItemsHolder itemHolder) {
        this.chatId = chatId;
        this.itemsHolder = itemHolder;
        this.bgThread = new HandlerThread("Bg thread");
        this.bgThread.start();
        // The constructor starts the thread and requests the first page right away.
        this.bgHandler = new Handler(bgThread.getLooper());

        updateLoadStep();
        getMore();
    }

    private void setTask(LoadItemTask taskNew) {
        AppLogger.i("ChatItemsListAdapter", "Items loader setTask, task NEW - " + taskNew.name() + ", CUR - " + curTask.name());
        // For example, with 100 items, step 50 and lastGetItemsCount 150, the request is skipped;
        // it is also skipped if a GET_MORE is already running.
        if (taskNew.equals(LoadItemTask.GET_MORE) && (lastGetItemsCount == itemsHolder.getCount() + step || curTask.equals(taskNew))) {
            AppLogger.i("ChatItemsListAdapter", "Items loader setTask RETURN!");
            return;
        }

        // An idle loader runs the task now; a busy one queues it unless that kind is already
        // waiting.
        if (curTask.equals(LoadItemTask.NONE) ){
            execute(taskNew);
        } else if (isQueueContainsTask(taskNew)) {
            AppLogger.i("ChatItemsListAdapter", "Items loader setTask containts task RETURN!");
            return;
        } else {
            addInQueue(taskNew);
        }
    }

    private boolean isQueueContainsTask(LoadItemTask task) {
        for (LoadItemTask t : taskQueue) {
            if (t.equals(task))
                return true;
        }
        return false;
    }

    public void addInQueue(LoadItemTask task) {
        AppLogger.i("ChatItemsListAdapter", "Items loader addInQueue - " + task.name());
        taskQueue.addLast(task);
    }

    private void execute(LoadItemTask task) {
        // The state is set before dispatch so the load events and isUpdate() already reflect the
        // new task.
        setCurrentTask(task);
        AppLogger.i("ChatItemsListAdapter", "Items loader execute - " + task.name());
        if (curTask.equals(LoadItemTask.NONE))
            return;
        if (curTask.equals(LoadItemTask.UPDATE))
            bgHandler.postDelayed(updateRunnable, UPDATE_DELAY);
        else if (curTask.equals(LoadItemTask.GET_MORE))
            bgHandler.post(getMoreRunnable);
    }

    private void setCurrentTask(LoadItemTask task) {
        curTask = task;
        // Going idle ends the first load and posts false only once. Each GET_MORE before that
        // posts true, so true can be posted more than once.
        if (curTask.ordinal() == LoadItemTask.NONE.ordinal() && isFirstLoading) {
            isFirstLoading = false;
            AsyncEvent.Post(new EventOnChatItemsLoad(false));
        } else if (curTask.ordinal() == LoadItemTask.GET_MORE.ordinal() && isFirstLoading) {
            AsyncEvent.Post(new EventOnChatItemsLoad(true));
        }
    }

    public void getMore() {
        setTask(LoadItemTask.GET_MORE);
    }

    public void update() {
        setTask(LoadItemTask.UPDATE);
    }

    public void clearTask() {
        LoadItemTask taskNext = taskQueue.pollFirst();
        // Queued NONE entries are never executed; polling an empty queue also leaves the loader
        // idle.
        if (taskNext != null && !taskNext.equals(LoadItemTask.NONE)) {
            execute(taskNext);
        } else
            setCurrentTask(LoadItemTask.NONE);
    }

    public void updateLoadStep() {
        int mState = JniChatManager.getChatState();
        // A chat state of 0 always uses the 50-item step, whatever the API.
        if (mState == 0) {
            step = LOAD_ITEMS_STEP;
        } else {
            step = ChatManagerHelper.isNewChatApi() ? LOAD_ITEMS_STEP : LOAD_ITEMS_STEP_OLD;
        }
    }

    public void setLastItemCount(int countNew) {
        lastGetItemsCount = countNew;
    }

    public int getLoadStep() {
        return step;
    }

    public boolean isUpdate() {
        return curTask.equals(LoadItemTask.UPDATE);
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void clearLastGetItemsCount() {
        lastGetItemsCount = 0;
    }

    public void release() {
        bgHandler.removeCallbacksAndMessages(null);
        // The looper ends after its pending messages, so runnables posted later are not run.
        bgThread.quitSafely();
    }

    private final GetMoreRunnable getMoreRunnable = new GetMoreRunnable();

    private class GetMoreRunnable implements Runnable {
        @Override
        public void run()
        {
            int unreadCount = itemsHolder.getUnreadCount();
            int position = 0;
            if (firstLoad) {
                // For example, with 100 items, step 50, 30 unread and saved position 0, the
                // request asks for 100 + 50 + 30 = 180 items.
                position = ChatsStateHolder.Companion.getInstance().getSavedState(chatId).getPosition();
                firstLoad = false;
            }
            int minPositionToLoad = Math.max(unreadCount, position);
            // add count unreadMessage for Position data
            int loadCountFinal = itemsHolder.getCount() + step + minPositionToLoad;
            AppLogger.i("ChatItemsListAdapter", "Items loader GETMORE, GetItems chat id - " + chatId + ", count - " + loadCountFinal);
            boolean getItem = ChatManagerHelper.GetItems(chatId, "", loadCountFinal, false);
            if (!getItem) {
                AppLogger.e("ChatItemsListAdapter", "RETURN FALSE!!!!!!!!");
                // The same runnable is retried after 1000 ms and recomputes its count from the
                // current state; curTask stays GET_MORE meanwhile.
                bgHandler.postDelayed(( this), 1000);
            }
        }
    }

    private final UpdateRunnable updateRunnable = new UpdateRunnable();

    private class UpdateRunnable implements Runnable {
        @Override
        public void run() {
            // The current count is used when it is at least one step, and otherwise one step: with
            // step 50, counts of 0 and 20 both give 50, and 120 gives 120.
            int count = itemsHolder.getCount() != 0 && itemsHolder.getCount() >= step ? itemsHolder.getCount() : step;
            AppLogger.i("ChatItemsListAdapter", "Items loader UPDATE, GetItems chat id - " + chatId + ", count - " + count);
            boolean getItem = ChatManagerHelper.GetItems(chatId, "", count, false);
            if (!getItem) {
                AppLogger.e("ChatItemsListAdapter", "RETURN FALSE!!!!!!!!");
                // A failed update retries after 1000 ms in the same way as GET_MORE.
                bgHandler.postDelayed((Runnable) this, 1000);
            }
        }
    }
}
