/*
 * An image view that shows a chat message's delivery state. setItemStatus picks an icon and a
 * theme color for the status, has the app's GuiHelper build a tinted drawable from them, and
 * displays it.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;

public class ChatItemStatusView extends AppCompatImageView implements ThemeChangeListener {

    public enum Status{
        Waiting,
        Delivered,
        Readed
    }

    public ChatItemStatusView(Context context) {
        super(context);
    }

    public ChatItemStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemStatus(Status status){

        // When the chat manager reports state 1, every status is shown as Readed, whatever the
        // caller passed.
        if(JniChatManager.getChatState()==1)
            status = Status.Readed;

        Drawable drawable;
        // Placeholders only. Each of the three enum cases sets both values, while a null status
        // throws at the switch unless the override above replaced it.
        int resId = -1;
        int color = -1;

        switch (status){
            case Waiting:{
                resId = R.drawable.ic_waiting_chat;
                // Waiting alone uses the fourth accent color; Delivered and Readed share the
                // primary color and differ only by icon.
                color = getFourthAccentColor();
                break;
            }
            case Delivered:{
                resId = R.drawable.ic_msg_send;
                color = getPrimaryColor();
                break;
            }
            case Readed:{
                resId = R.drawable.ic_msg_read;
                color = getPrimaryColor();
                break;
            }
        }
        drawable = VCEngine.appInfo().getGuiHelper().getDrawable(resId,color);
        setImageDrawable(drawable);
    }
}
