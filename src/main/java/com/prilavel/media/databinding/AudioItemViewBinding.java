/*
 * Binds the audio list item row, giving typed access to its check mark, icon, label and top
 * divider. Callers either inflate the row layout, optionally adding it to a parent, or pass an
 * existing root to bind. Either way, bind resolves all four children and refuses to build a
 * binding if any of them is absent. getRoot hands back the RelativeLayout that was bound.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class AudioItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView topDivider;

  /**
   * All five references are final, so a binding always points at the views found when it was
   * built; a newly inflated tree needs a new binding.
   */
  private AudioItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checked,
      @NonNull ImageView icon, @NonNull TextView text, @NonNull ImageView topDivider) {
    this.rootView = rootView;
    this.checked = checked;
    this.icon = icon;
    this.text = text;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the constructor and falls through to the throw below. Reaching
    // the return means every lookup succeeded.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.topDivider;
      ImageView topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout here, since the cast runs only after all four children
      // were found.
      return new AudioItemViewBinding((RelativeLayout) rootView, checked, icon, text, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
