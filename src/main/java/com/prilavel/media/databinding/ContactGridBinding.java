/*
 * Gives typed access to R.layout.contact_grid: a RelativeLayout root, exposed both through
 * getRoot() and as the container field, plus one required Material Chip. inflate builds the tree
 * and delegates to bind. bind fails with a NullPointerException naming userChip if the chip is
 * absent.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.prilavel.media.R;

public final class ContactGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Chip userChip;

  private ContactGridBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull Chip userChip) {
    this.rootView = rootView;
    this.container = container;
    this.userChip = userChip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters. Attachment is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactGridBinding bind(@NonNull View rootView) {
    // This cast fails with ClassCastException unless the layout root is a RelativeLayout. The same
    // object becomes both rootView and container.
    RelativeLayout container = (RelativeLayout) rootView;

    int id = R.id.userChip;
    // The search covers only the views below the root, so the chip must be a descendant of it.
    Chip userChip = ViewBindings.findChildViewById(rootView, id);
    if (userChip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ContactGridBinding((RelativeLayout) rootView, container, userChip);
  }
}
