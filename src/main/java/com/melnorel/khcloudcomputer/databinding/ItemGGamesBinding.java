/*
 * Inflates the item_g_games layout and holds its root LinearLayout plus an image view and a text
 * view. The inflate overloads inflate the layout, optionally attach it to parent, and pass the
 * result to bind. bind resolves both ids in order and throws naming the first one that is missing.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ItemGGamesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHotOne;

  @NonNull
  public final TextView tvHotOne;

  private ItemGGamesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHotOne,
      @NonNull TextView tvHotOne) {
    this.rootView = rootView;
    this.ivHotOne = ivHotOne;
    this.tvHotOne = tvHotOne;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params. Attaching is deferred to the check
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_g_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGGamesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still holding that view's id. If both views are missing,
    // iv_hot_one is the one reported, because it is checked first.
    missingId: {
      id = R.id.iv_hot_one;
      ImageView ivHotOne = ViewBindings.findChildViewById(rootView, id);
      if (ivHotOne == null) {
        break missingId;
      }

      id = R.id.tv_hot_one;
      TextView tvHotOne = ViewBindings.findChildViewById(rootView, id);
      if (tvHotOne == null) {
        break missingId;
      }

      // The cast requires the root of item_g_games to be a LinearLayout.
      return new ItemGGamesBinding((LinearLayout) rootView, ivHotOne, tvHotOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
