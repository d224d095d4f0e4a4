/*
 * Binds the dialog_chat_smiles layout, a LinearLayout root with one GridView, so callers reach the
 * grid as gridSmiles. bind needs only that one id; if it is absent, the exception message ends in
 * id/gridSmiles.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogChatSmilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridSmiles;

  private DialogChatSmilesBinding(@NonNull LinearLayout rootView, @NonNull GridView gridSmiles) {
    this.rootView = rootView;
    this.gridSmiles = gridSmiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatSmilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the view comes
    // back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatSmilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_smiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatSmilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The only lookup, so id is always gridSmiles when the break is taken.
      id = R.id.gridSmiles;
      GridView gridSmiles = ViewBindings.findChildViewById(rootView, id);
      if (gridSmiles == null) {
        break missingId;
      }

      // Casts the passed view to LinearLayout; a different root class throws ClassCastException
      // rather than the missing-view error.
      return new DialogChatSmilesBinding((LinearLayout) rootView, gridSmiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
