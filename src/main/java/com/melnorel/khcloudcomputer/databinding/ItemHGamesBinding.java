/*
 * Inflates the item_h_games layout and holds its root RelativeLayout, two image views, a title
 * layout and a text view. Unlike the other bindings, this root is a RelativeLayout. The title
 * layout is not looked up by id, so bind performs three lookups, not four. The inflate overloads
 * inflate the layout and call bind, which throws naming the first missing child.
 */
package com.melnorel.khcloudcomputer.databinding;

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

import com.melnorel.khcloudcomputer.R;

public final class ItemHGamesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivSmall;

  /**
   * This is the same object as rootView and getRoot(). Changes to its layout params, visibility or
   * children therefore apply to the whole item.
   */
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvOne;

  private ItemHGamesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivSmall, @NonNull RelativeLayout rlTitle, @NonNull TextView tvOne) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivSmall = ivSmall;
    this.rlTitle = rlTitle;
    this.tvOne = tvOne;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. The view is added later, only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_h_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHGamesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order iv, iv_small, tv_one. A null result breaks out with id still
    // holding that view's id. If iv_small and tv_one are both missing, the message names iv_small.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_small;
      ImageView ivSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivSmall == null) {
        break missingId;
      }

      // The title layout is the root view itself.
      RelativeLayout rlTitle = (RelativeLayout) rootView;

      id = R.id.tv_one;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      // Both casts require the layout root to be a RelativeLayout. Otherwise a ClassCastException
      // is thrown before any missing-view check can report anything.
      return new ItemHGamesBinding((RelativeLayout) rootView, iv, ivSmall, rlTitle, tvOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
