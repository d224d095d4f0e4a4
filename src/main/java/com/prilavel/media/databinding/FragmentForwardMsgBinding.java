/*
 * Bundles typed references to the views of the fragment_forward_msg layout, including a Toolbar, a
 * RecyclerView, a ProgressBar and a no-results group. The inflate overloads create the tree and
 * hand its root to bind. bind resolves seven children by id in a fixed order and constructs the
 * holder only when all of them are present. The first absent id aborts binding with an exception
 * naming it, and the resulting object never changes.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class FragmentForwardMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar chatProgress;

  @NonNull
  public final TextView noResultTV;

  @NonNull
  public final ImageView noSearchResultsImageView;

  @NonNull
  public final RelativeLayout noSearchResultsLayout;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout rlChatRootLayout;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * This is the androidx.appcompat Toolbar rather than the platform class, so the view under
   * R.id.toolbar must be of that type or binding fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private FragmentForwardMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar chatProgress, @NonNull TextView noResultTV,
      @NonNull ImageView noSearchResultsImageView, @NonNull RelativeLayout noSearchResultsLayout,
      @NonNull RelativeLayout rlChatRootLayout, @NonNull RecyclerView rvContacts,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.chatProgress = chatProgress;
    this.noResultTV = noResultTV;
    this.noSearchResultsImageView = noSearchResultsImageView;
    this.noSearchResultsLayout = noSearchResultsLayout;
    this.rlChatRootLayout = rlChatRootLayout;
    this.rvContacts = rvContacts;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForwardMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forward_msg, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in declaration order. A null from any of them jumps past the constructor
    // with id still holding that lookup's value. For example, a missing rv_contacts after four
    // found views leaves id at R.id.rv_contacts.
    missingId: {
      id = R.id.chat_progress;
      ProgressBar chatProgress = ViewBindings.findChildViewById(rootView, id);
      if (chatProgress == null) {
        break missingId;
      }

      id = R.id.noResultTV;
      TextView noResultTV = ViewBindings.findChildViewById(rootView, id);
      if (noResultTV == null) {
        break missingId;
      }

      id = R.id.noSearchResultsImageView;
      ImageView noSearchResultsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultsImageView == null) {
        break missingId;
      }

      id = R.id.noSearchResultsLayout;
      RelativeLayout noSearchResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultsLayout == null) {
        break missingId;
      }

      // The root is used directly here; a root of another class throws ClassCastException rather
      // than the missing-view exception.
      RelativeLayout rlChatRootLayout = (RelativeLayout) rootView;

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentForwardMsgBinding((RelativeLayout) rootView, chatProgress, noResultTV,
          noSearchResultsImageView, noSearchResultsLayout, rlChatRootLayout, rvContacts, toolbar,
          toolbarTitle);
    }
    // Converts the stored id into its resource name, so the message reads like Missing required
    // view with ID: package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
