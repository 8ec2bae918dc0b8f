/*
 * Binds the item_my_collection layout, a RelativeLayout root, to typed references for two
 * ImageViews and five TextViews. A caller gets an instance either from inflate, which builds the
 * view tree from the layout resource and hands it to bind, or from bind directly with a root that
 * is already inflated. bind looks up each child by id in a fixed order and throws on the first one
 * that is absent, so a returned binding never holds a null view.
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

public final class ItemMyCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSingle;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvGameDes;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvPaihang;

  @NonNull
  public final TextView tvTagOne;

  @NonNull
  public final TextView tvTagTwo;

  private ItemMyCollectionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSingle,
      @NonNull ImageView ivType, @NonNull TextView tvGameDes, @NonNull TextView tvGameName,
      @NonNull TextView tvPaihang, @NonNull TextView tvTagOne, @NonNull TextView tvTagTwo) {
    this.rootView = rootView;
    this.ivSingle = ivSingle;
    this.ivType = ivType;
    this.tvGameDes = tvGameDes;
    this.tvGameName = tvGameName;
    this.tvPaihang = tvPaihang;
    this.tvTagOne = tvTagOne;
    this.tvTagTwo = tvTagTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params for the root; attaching is left to
    // the addView call below, which throws a NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.item_my_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it holds the id of the view
      // that was missing. Lookups search the root's descendants.
      id = R.id.iv_single;
      ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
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

      id = R.id.tv_paihang;
      TextView tvPaihang = ViewBindings.findChildViewById(rootView, id);
      if (tvPaihang == null) {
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

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ItemMyCollectionBinding((RelativeLayout) rootView, ivSingle, ivType, tvGameDes,
          tvGameName, tvPaihang, tvTagOne, tvTagTwo);
    }
    // Turns the numeric id into its package-qualified resource name for the message, such as
    // com.melnorel.khcloudcomputer:id/tv_paihang.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
