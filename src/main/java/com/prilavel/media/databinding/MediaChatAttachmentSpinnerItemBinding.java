/*
 * Binds a spinner item layout whose LinearLayout root holds a text view for the recently-uploaded
 * label. The inflate overloads feed bind, which reuses the root as container and requires that one
 * text child. With only one lookup, the missing-id check is written inline rather than with a
 * labeled block.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class MediaChatAttachmentSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root in bind.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvRecentlyUploaded;

  private MediaChatAttachmentSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvRecentlyUploaded) {
    this.rootView = rootView;
    this.container = container;
    this.tvRecentlyUploaded = tvRecentlyUploaded;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaChatAttachmentSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaChatAttachmentSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; the view is attached next, and only when asked.
    View root = inflater.inflate(R.layout.media_chat_attachment_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaChatAttachmentSpinnerItemBinding bind(@NonNull View rootView) {
    // The root is cast before the child lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even when the text view exists.
    LinearLayout container = (LinearLayout) rootView;

    int id = R.id.tv_recently_uploaded;
    TextView tvRecentlyUploaded = ViewBindings.findChildViewById(rootView, id);
    // A missing text view is reported at once with its resource name, because no later lookup can
    // change which id failed.
    if (tvRecentlyUploaded == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MediaChatAttachmentSpinnerItemBinding((LinearLayout) rootView, container,
        tvRecentlyUploaded);
  }
}
