/*
 * Binds the scroll list layout, a LinearLayout root with one required LinearLayout child,
 * ll_scroll_list_container. inflate creates the layout detached, adds it to the parent only when
 * asked, and passes it to bind. bind returns the holder or throws NullPointerException naming the
 * missing id.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so it is a different view from getRoot() even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout llScrollListContainer;

  private ScrollListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llScrollListContainer) {
    this.rootView = rootView;
    this.llScrollListContainer = llScrollListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as the layout's own LinearLayout for bind to cast.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the view whose id was looked up last.
    int id;
    missingId: {
      id = R.id.ll_scroll_list_container;
      LinearLayout llScrollListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llScrollListContainer == null) {
        break missingId;
      }

      return new ScrollListBinding((LinearLayout) rootView, llScrollListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
