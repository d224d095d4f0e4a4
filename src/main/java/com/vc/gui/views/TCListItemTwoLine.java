package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

/**
 * Two-line contact/chat row with avatar, status, call button and unread badges. Colors and the
 * selected background are recomputed on every measure.
 */
public class TCListItemTwoLine extends FrameLayout implements ThemeChangeListener {


    private View container;
    private TextView tvTitle;
    private TextView tvSubtitle;

    private ImageView btnAdditional;
    private TextView tvMissedMsgCount;
    private ImageView ivMissedMsg;
    private StatusView statusView;

    private TextView tvDate;
    private AvatarView avatarView;

    private CallBtnView btnCall;

    boolean isSelected;
    boolean isDisabled;

    private ImageView ivSelected;

    /**
     * 0 means "use the theme icon_color" for the additional button.
     */
    private int colorFilter = 0;
    private ImageView ivAvatarRightCorner;
    private ImageView ivMute;
    private TextView tvHeader;

    /**
     * Receives the bound peer, whether the call button is in video mode, and the button view, for
     * example as a popup anchor.
     */
    public interface OnCallButtonLongListener {
        void onCallButtonLongClick(ABPeerItem item, boolean isVideoCall, View view);
    }


    /**
     * Code-only construction; no XML attributes are read.
     */
    public TCListItemTwoLine(@NonNull Context context) {
        super(context);
        init();
    }

    public void init() {
        // Inflated without attaching, then added as the single child. setTheme relies on its
        // background being a StateListDrawable.
        container = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_two_line, this, false);
        addView(container);

        tvTitle = container.findViewById(R.id.tv_title);
        tvSubtitle = container.findViewById(R.id.tv_subtitle);
        tvHeader = container.findViewById(R.id.tv_header);
        tvDate = container.findViewById(R.id.tv_date);

        tvMissedMsgCount = container.findViewById(R.id.tv_missed_msg_count);
        avatarView = container.findViewById(R.id.iv_avatar);
        statusView = container.findViewById(R.id.iv_status);

        btnAdditional = container.findViewById(R.id.btn_additional);
        statusView = container.findViewById(R.id.iv_status);
        btnCall = container.findViewById(R.id.call_btn);
        ivMissedMsg = container.findViewById(R.id.iv_missed_msg);
        ivSelected = container.findViewById(R.id.selectedView);
        ivAvatarRightCorner = container.findViewById(R.id.iv_avatar_right_corner);
        ivMute = container.findViewById(R.id.iv_mute);
    }

    public void showRightCornerImage(int id) {
        ivAvatarRightCorner.setVisibility(VISIBLE);
        ivAvatarRightCorner.setImageResource(id);
    }

    public void hideRightCornerImage() {
        ivAvatarRightCorner.setVisibility(GONE);
    }

    public void setTextFirstLine(CharSequence text) {
        tvTitle.setText(text);
    }

    /**
     * SpannableStringBuilder arguments resolve to this overload; the result is the same as the
     * CharSequence version.
     */
    public void setTextFirstLine(SpannableStringBuilder ssb) {
        tvTitle.setText(ssb);
    }

    public void setTextSecondLine(CharSequence text) {
        tvSubtitle.setText(text);
    }

    public void setSecondLineCompoundDrawable(Drawable drawable) {
        // Places the drawable on the start side, which flips with layout direction.
        tvSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void clearSecondLineCompoundDrawables() {
        tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }


    public void setTextSecondLine(SpannableStringBuilder ssb) {
        tvSubtitle.setText(ssb);
    }

    public void setTextAdditionalLine(String text) {
        tvDate.setVisibility(VISIBLE);
        tvDate.setText(text);
    }

    public void setTextSecondAdditionalLine(String msgCount) {
        tvMissedMsgCount.setVisibility(VISIBLE);
        tvMissedMsgCount.setText(msgCount);
    }

    public void setAvatar(ContactInfo contactInfo) {
        avatarView.setVisibility(VISIBLE);
        avatarView.setImageBitmap(contactInfo.GetRoundedBitmap());
    }

    /**
     * A null icon leaves the current icon and its visibility as they were; the count is always
     * shown.
     */
    public void configureSecondAdditionalLine(CharSequence count, Drawable icon) {
        if (icon != null) {
            ivMissedMsg.setVisibility(VISIBLE);
            ivMissedMsg.setImageDrawable(icon);
        }
        tvMissedMsgCount.setVisibility(VISIBLE);
        tvMissedMsgCount.setText(count);
    }

    public void updateMuteIcon(boolean isMuted){
        ivMute.setVisibility(isMuted ? VISIBLE : GONE);
    }

    public void clearSecondAdditionalLine() {
        // Empties the badge but leaves both views' visibility unchanged.
        ivMissedMsg.setImageDrawable(null);
        tvMissedMsgCount.setText("");
    }


    public void setClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public AvatarView getAvatarView() {
        return avatarView;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            ivSelected.setVisibility(VISIBLE);
        } else {
            ivSelected.setVisibility(GONE);
        }
    }

    /**
     * Only stored; text colors and the selection look change at the next setTheme.
     */
    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void configureMissedCallColor(boolean isMuted) {
        Context ctx = VCEngine.appInfo().getAppCtx();
        // Muted rows use the disabled notification color, others OrangeRed.
        int color = ContextCompat.getColor(ctx, isMuted ? R.color.chat_notification_disable : R.color.OrangeRed);
        DrawableCompat.setTint(btnCall.getCircle().getDrawable(), color);
    }

    public void configureMissedChatColor(boolean isMuted){
        Drawable chatIcon = ivMissedMsg.getDrawable();

        if (chatIcon != null) {
            // Mutated first so the tint does not spread to other views sharing this drawable's
            // state.
            chatIcon.mutate();

            int color = ContextCompat.getColor(
                VCEngine.appInfo().getAppCtx(), isMuted ? R.color.chat_notification_disable : R.color.missed_chat_color);

            DrawableCompat.setTint(chatIcon, color);
        }
    }

    public void configureCallBtn(int missedCallsCount, OnClickListener listener, boolean isVideo, OnCallButtonLongListener longListener, ABPeerItem peer) {
        btnCall.setVisibility(VISIBLE);
        btnCall.setIconImage(isVideo ? R.drawable.ic_camera_icon : R.drawable.ic_call_ab);
        if (missedCallsCount > 0) {
            btnCall.getCircle().setVisibility(VISIBLE);
            btnCall.getTvCallCount().setVisibility(VISIBLE);
            btnCall.getTvCallCount().setText(String.valueOf(missedCallsCount));
        } else {
            btnCall.getCircle().setVisibility(GONE);
            btnCall.getTvCallCount().setVisibility(GONE);
        }
        btnCall.setOnClickListener(listener);

        // The long-press handler is installed only when both the listener and the peer exist.
        // Otherwise it is cleared so a reused row does not act for a previous peer.
        if (longListener != null && peer != null) {
            btnCall.setOnLongClickListener(v -> {
                longListener.onCallButtonLongClick(peer, isVideo, btnCall);
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            });
        } else {
            btnCall.setOnLongClickListener(null);
        }
    }

    public void hideCallBtn() {
        btnCall.setVisibility(GONE);
    }

    public void configureFirstButton(int id, OnClickListener listener) {
        btnAdditional.setVisibility(VISIBLE);
        btnAdditional.setImageResource(id);
        btnAdditional.setOnClickListener(listener);
    }

    public void showTitle(String title) {
        tvHeader.setText(title);
        tvHeader.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        tvHeader.setVisibility(GONE);
    }

    public void hideFirstButton() {
        btnAdditional.setVisibility(GONE);
    }

    public void showFirstButton() {
        btnAdditional.setVisibility(VISIBLE);
    }

    public void hideStatus() {
        statusView.setVisibility(GONE);
    }

    public void setStatus(FullStatus.CombinedStatus status, boolean subscribed) {
        statusView.setStatus(status, subscribed);
    }

    public void setFirstLineTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setSecondLineTextColor(int color) {
        tvSubtitle.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateUI();
    }

    public void updateUI() {
        setTheme();
    }

    @Override
    public void setTheme() {
        // The theme counts as light only when no primary color is set and the theme name is not
        // "THEME_DARK".
        boolean isLightTheme = !App.getThemeHelper().isPrimaryColorSet() && !App.getThemeHelper().getTheme().equals("THEME_DARK");
        ivMissedMsg.setColorFilter(getColorAttr(R.attr.accent_2, true), PorterDuff.Mode.SRC_IN);
        // Disabled rows use disabledText for both lines, and the selected-overlay background
        // depends on whether the theme is light.
        if (isDisabled) {
            tvTitle.setTextColor(getColorAttr(R.attr.disabledText));
            tvSubtitle.setTextColor(getColorAttr(R.attr.disabledText));
            if (isLightTheme) {
                ivSelected.setBackgroundColor(getContext().getColor(R.color.SelectedUserAvatarBackgroundDisabledLightTheme));
            } else {
                ivSelected.setBackgroundColor(getContext().getColor(R.color.SelectedUserAvatarBackgroundDisabled));
            }
        } else {
            tvTitle.setTextColor(getColorAttr(R.attr.primaryText));
            tvSubtitle.setTextColor(getColorAttr(R.attr.secondaryText));
        }
        tvDate.setTextColor(getColorAttr(R.attr.secondaryText));

        if (colorFilter != 0) {
            btnAdditional.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        } else {
            btnAdditional.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
        }

        // Selected and disabled rows get the plain background, not the highlight.
        if (isSelected && !isDisabled) {
            new StateDrawablesHelper(
                    (StateListDrawable) container.getBackground(),
                    getSecondaryDarkColor(),
                    getSecondaryDarkColor(),
                    getDisabledLightColor()
            ).applyColors();
        } else {
            new StateDrawablesHelper(
                    (StateListDrawable) container.getBackground(),
                    getBackgroundColor(),
                    getBackgroundColor(),
                    getDisabledLightColor()
            ).applyColors();
        }

        tvHeader.setTextColor(getSecondaryTextColor());
    }
}
