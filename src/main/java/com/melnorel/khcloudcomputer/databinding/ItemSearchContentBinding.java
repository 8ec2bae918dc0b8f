/*
 * Binds the item_search_content layout, a RelativeLayout root, to one ImageView and five
 * TextViews. inflate builds the tree and passes it to bind, or a caller binds a root that is
 * already inflated. bind checks the six children in a fixed order, breaks out at the first absent
 * one and throws a NullPointerException carrying that view's resource name. A successful call
 * returns a binding whose fields are all non-null.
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

public final class ItemSearchContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSingle;

  @NonNull
  public final TextView tvGameDes;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvTagOne;

  @NonNull
  public final TextView tvTagTwo;

  private ItemSearchContentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSingle,
      @NonNull TextView tvGameDes, @NonNull TextView tvGameName, @NonNull TextView tvJoin,
      @NonNull TextView tvTagOne, @NonNull TextView tvTagTwo) {
    this.rootView = rootView;
    this.ivSingle = ivSingle;
    this.tvGameDes = tvGameDes;
    this.tvGameName = tvGameName;
    this.tvJoin = tvJoin;
    this.tvTagOne = tvTagOne;
    this.tvTagTwo = tvTagTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Adding it
    // to the parent is done separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView. The assignment to id just before it is
      // what lets the error path name this view if it is missing.
      id = R.id.iv_single;
      ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.tv_game_des;
      TextView tvGameDes = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDes == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_tag_one;
      TextView tvTagOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTagOne == null) {
        break missingId;
      }

      id = R.id.tv_tag_two;
      TextView tvTagTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTwo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ItemSearchContentBinding((RelativeLayout) rootView, ivSingle, tvGameDes,
          tvGameName, tvJoin, tvTagOne, tvTagTwo);
    }
    // Example: a tree missing tv_join produces the message "Missing required view with ID:
    // com.melnorel.khcloudcomputer:id/tv_join".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
