/*
 * Inflates the item_combo layout and keeps its root LinearLayout together with a background
 * RelativeLayout and five text views. The inflate overloads inflate the layout, optionally attach
 * it to the parent, and delegate to bind. bind resolves all six ids in a fixed order. It either
 * returns a fully populated binding or throws naming the first view it could not find, so a
 * returned binding never holds a null field.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ItemComboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root rather than being the root itself, so it is a separate view
   * from getRoot().
   */
  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvActualPrice;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLinePrice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTop;

  private ItemComboBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlBg,
      @NonNull TextView tvActualPrice, @NonNull TextView tvContent, @NonNull TextView tvLinePrice,
      @NonNull TextView tvTime, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.rlBg = rlBg;
    this.tvActualPrice = tvActualPrice;
    this.tvContent = tvContent;
    this.tvLinePrice = tvLinePrice;
    this.tvTime = tvTime;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute the root's layout params. Attaching is done explicitly below,
    // and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComboBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block acts as a single failure exit: every null lookup breaks out of it with id
    // still set to the failing view. Lookup order is rl_bg, tv_actual_price, tv_content,
    // tv_line_price, tv_time, tv_top. For example, if tv_line_price and tv_top are both absent,
    // the message names tv_line_price.
    missingId: {
      id = R.id.rl_bg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tv_actual_price;
      TextView tvActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPrice == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_line_price;
      TextView tvLinePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvLinePrice == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Reached only once all six lookups have succeeded. The cast requires the layout root to be
      // a LinearLayout.
      return new ItemComboBinding((LinearLayout) rootView, rlBg, tvActualPrice, tvContent,
          tvLinePrice, tvTime, tvTop);
    }
    // Converts the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
