/*
 * Gives typed access to the five required children of R.layout.contact_attach_view_layout, whose
 * root is a RelativeLayout. inflate builds the view tree and hands it to bind. bind looks each
 * child up in a fixed order and builds the binding only when all five are present. The first child
 * that is missing ends the lookup with a NullPointerException that names its ID.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavel.media.R;

public final class ContactAttachViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnClearTxt;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final RelativeLayout searchPlace;

  private ContactAttachViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnClearTxt, @NonNull EditText etSearch,
      @NonNull AppCompatImageView ivSearch, @NonNull RecyclerView rvContacts,
      @NonNull RelativeLayout searchPlace) {
    this.rootView = rootView;
    this.btnClearTxt = btnClearTxt;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.rvContacts = rvContacts;
    this.searchPlace = searchPlace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout parameters, and it stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAttachViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_attach_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAttachViewLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up. A break out of the labeled block therefore
    // leaves it on the missing view. For example, if et_search is absent, the exception names
    // et_search, and the iv_search, rv_contacts and search_place lookups never run.
    int id = R.id.btn_clear_txt;
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      AppCompatImageView btnClearTxt = ViewBindings.findChildViewById(rootView, id);
      if (btnClearTxt == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.search_place;
      RelativeLayout searchPlace = ViewBindings.findChildViewById(rootView, id);
      if (searchPlace == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ContactAttachViewLayoutBinding((RelativeLayout) rootView, btnClearTxt, etSearch,
          ivSearch, rvContacts, searchPlace);
    }
    // This line is reached only through a break, so the message names the first ID that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
