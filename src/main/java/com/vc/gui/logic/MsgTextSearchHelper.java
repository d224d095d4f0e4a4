/*
 * Debounces chat text searches on the main thread. Each request replaces the pending one, and 350
 * ms after the last request the stored items are filtered and the result goes to the stored
 * callback.
 */
package com.vc.gui.logic;

import android.os.Handler;
import android.os.Looper;

import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MsgTextSearchHelper {

    private static MsgTextSearchHelper Instance;

    private static final int SEARCH_DELAY = 350;
    private final Handler handler;
    private final AtomicReference<String> mSearchTxt = new AtomicReference<>("");
    private final AtomicReference<List<JniChatItem>> mItems = new AtomicReference<>();
    private SearchResultCallBack mCallback;

    public interface SearchResultCallBack{
        void success(ChatTxtSearchResult txtSearchResult);
    }


    public static MsgTextSearchHelper getInstance(){
        if(Instance == null){
            Instance = new MsgTextSearchHelper();
        }
        return Instance;
    }

    private MsgTextSearchHelper(){
        handler = new Handler(Looper.getMainLooper());

    }

    public void runSearchTxt(String searchTxt, ArrayList items, SearchResultCallBack callBack){
        // Cancels the pending search so only the latest text, items and callback are used.
        removeCallbacksAndValues();
        mSearchTxt.set(searchTxt);
        mItems.set(items);
        mCallback = callBack;
        handler.postDelayed(searchTxtRunnable, SEARCH_DELAY);
    }

    public void stopSearch(){
        removeCallbacksAndValues();
    }

    private void removeCallbacksAndValues(){
        // Only the pending run is removed; stored text, items and callback stay.
        handler.removeCallbacks(searchTxtRunnable);
    }

    private final Runnable searchTxtRunnable = () -> searchTxtInItems();

    private void searchTxtInItems(){
        ArrayList<JniChatItem> findedItems = new ArrayList<>();
        String originTxt = mSearchTxt.get();
        List<JniChatItem> items = mItems.get();
        for (JniChatItem jniChatItem : items) {
            // Only text items are searched, by case-insensitive substring: "HEL" matches "hello
            // there", and an empty query matches every text item.
            if (jniChatItem.type == JniChatTypes.ItemType.ITText) {
                String itemTxt = jniChatItem.text;
                if (itemTxt.toLowerCase().contains(originTxt.toLowerCase())) {
                    findedItems.add(jniChatItem);
                }
            }
        }
        // The callback runs on the main thread.
        mCallback.success(new ChatTxtSearchResult(originTxt, findedItems));
    }
}
