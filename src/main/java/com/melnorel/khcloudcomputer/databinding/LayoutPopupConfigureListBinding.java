/*
 * Binds the configure-list popup layout: a LinearLayout root holding a RecyclerView and four
 * TextViews. inflate creates the view tree from the layout resource and passes its root to bind.
 * bind requires all five children before building the holder through the private constructor, so
 * the public fields are non-null on every returned instance and a layout lacking any of them
 * throws instead.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutPopupConfigureListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRegionalSelection;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvPeizhiqu;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvStartGame;

  private LayoutPopupConfigureListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRegionalSelection, @NonNull TextView tv,
      @NonNull TextView tvPeizhiqu, @NonNull TextView tvRefresh, @NonNull TextView tvStartGame) {
    this.rootView = rootView;
    this.rvRegionalSelection = rvRegionalSelection;
    this.tv = tv;
    this.tvPeizhiqu = tvPeizhiqu;
    this.tvRefresh = tvRefresh;
    this.tvStartGame = tvStartGame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupConfigureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupConfigureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root rather than the parent. The parent,
    // if given, only shapes the layout params, and addView below attaches the view, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popup_configure_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupConfigureListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order and stop at the first absent ID, breaking out with id still
    // set to it; for example, a layout missing tv_refresh and tv_start_game reports tv_refresh.
    missingId: {
      id = R.id.rv_regional_selection;
      // The RecyclerView is only found here; no adapter is set by this class, so it stays empty
      // until the caller supplies one.
      RecyclerView rvRegionalSelection = ViewBindings.findChildViewById(rootView, id);
      if (rvRegionalSelection == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_peizhiqu;
      TextView tvPeizhiqu = ViewBindings.findChildViewById(rootView, id);
      if (tvPeizhiqu == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_start_game;
      TextView tvStartGame = ViewBindings.findChildViewById(rootView, id);
      if (tvStartGame == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException if the layout's root is not a
      // LinearLayout, even though all five children were found.
      return new LayoutPopupConfigureListBinding((LinearLayout) rootView, rvRegionalSelection, tv,
          tvPeizhiqu, tvRefresh, tvStartGame);
    }
    // Maps the failed numeric ID to its resource name, so the NullPointerException message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
