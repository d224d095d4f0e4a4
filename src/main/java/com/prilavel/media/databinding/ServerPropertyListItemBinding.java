/*
 * Binds the server_property_list_item layout to three typed children: an editable value field and
 * two text labels. The inflate methods build the tree and delegate to bind, which resolves the
 * three views in order. If any id is absent, bind throws a NullPointerException naming the first
 * missing one, so every field of a returned binding is non-null.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ServerPropertyListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText, so the view with this id must be an EditText or a subclass, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etPropertyCustomValue;

  @NonNull
  public final TextView tvPropertyName;

  @NonNull
  public final TextView tvPropertyValue;

  private ServerPropertyListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPropertyCustomValue, @NonNull TextView tvPropertyName,
      @NonNull TextView tvPropertyValue) {
    this.rootView = rootView;
    this.etPropertyCustomValue = etPropertyCustomValue;
    this.tvPropertyName = tvPropertyName;
    this.tvPropertyValue = tvPropertyValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerPropertyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerPropertyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Adding the root to the parent is done by
    // hand below, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.server_property_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerPropertyListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Once a lookup returns null, the remaining lookups are skipped. For example, if
    // tv_property_name is missing, tv_property_value is never searched for.
    missingId: {
      id = R.id.et_property_custom_value;
      EditText etPropertyCustomValue = ViewBindings.findChildViewById(rootView, id);
      if (etPropertyCustomValue == null) {
        break missingId;
      }

      id = R.id.tv_property_name;
      TextView tvPropertyName = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyName == null) {
        break missingId;
      }

      id = R.id.tv_property_value;
      TextView tvPropertyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPropertyValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after all three children have been
      // found.
      return new ServerPropertyListItemBinding((RelativeLayout) rootView, etPropertyCustomValue,
          tvPropertyName, tvPropertyValue);
    }
    // The failed id is rendered as a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
