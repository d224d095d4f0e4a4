/*
 * Wraps the folders_spinner_dropdown_item layout, whose root is a single TextView, so inflate and
 * bind yield a binding with no child lookups.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavel.media.R;

public final class FoldersSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same view as rootView, because bind casts the root into both fields.
   */
  @NonNull
  public final TextView tvFolderName;

  private FoldersSpinnerDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FoldersSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoldersSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.folders_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoldersSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // There are no child views to look up, so this null check and the cast below are the only ways
    // bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvFolderName = (TextView) rootView;

    return new FoldersSpinnerDropdownItemBinding((TextView) rootView, tvFolderName);
  }
}
