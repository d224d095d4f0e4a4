/*
 * Binds the dialog_sorting_contacts layout: a close button, a checkbox row, a RadioGroup with two
 * sort options, a separator and a title. Both inflate overloads create the tree and delegate to
 * bind. bind finds nine children in a fixed order, reuses the root as container and returns an
 * immutable binding. If any child is absent, bind throws with that child's resource name. Callers
 * read the selected sort mode and checkbox state through these fields.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class DialogSortingContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxRoot;

  /**
   * Not a child lookup: bind stores the root ConstraintLayout here, so container and getRoot
   * return the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RadioButton radioName;

  @NonNull
  public final RadioButton radioStatus;

  /**
   * Typed as plain View, so any view class under this ID satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RadioGroup sortingMode;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckBoxText;

  private DialogSortingContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClose, @NonNull CheckBox checkbox, @NonNull LinearLayout checkboxRoot,
      @NonNull ConstraintLayout container, @NonNull RadioButton radioName,
      @NonNull RadioButton radioStatus, @NonNull View separator, @NonNull RadioGroup sortingMode,
      @NonNull TextView title, @NonNull TextView tvCheckBoxText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.checkbox = checkbox;
    this.checkboxRoot = checkboxRoot;
    this.container = container;
    this.radioName = radioName;
    this.radioStatus = radioStatus;
    this.separator = separator;
    this.sortingMode = sortingMode;
    this.title = title;
    this.tvCheckBoxText = tvCheckBoxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortingContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false yields correctly typed layout params while leaving
    // the root detached until the optional addView below.
    View root = inflater.inflate(R.layout.dialog_sorting_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortingContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order btn_close, checkbox, checkbox_root, then radio_name,
    // radio_status, separator, sorting_mode, title, tv_check_box_text. id always holds the current
    // one, so the error names the first that is absent; e.g. a layout with all views except
    // separator fails with id set to R.id.separator.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_root;
      LinearLayout checkboxRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRoot == null) {
        break missingId;
      }

      // The root cast sits between the lookups, so a non-ConstraintLayout root fails with
      // ClassCastException only after btnClose, checkbox and checkboxRoot were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.radio_name;
      RadioButton radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radio_status;
      RadioButton radioStatus = ViewBindings.findChildViewById(rootView, id);
      if (radioStatus == null) {
        break missingId;
      }

      id = R.id.separator;
      // findChildViewById searches the descendants of rootView, so the separator may sit at any
      // depth below the root but not be the root.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sorting_mode;
      RadioGroup sortingMode = ViewBindings.findChildViewById(rootView, id);
      if (sortingMode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_check_box_text;
      TextView tvCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckBoxText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every @NonNull field of the new instance
      // is set.
      return new DialogSortingContactsBinding((ConstraintLayout) rootView, btnClose, checkbox,
          checkboxRoot, container, radioName, radioStatus, separator, sortingMode, title,
          tvCheckBoxText);
    }
    // Converts the failed ID to its resource name and reports it in a NullPointerException, the
    // same failure callers see for each missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
