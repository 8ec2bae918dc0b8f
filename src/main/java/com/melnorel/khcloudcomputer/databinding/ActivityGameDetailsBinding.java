/*
 * Holds typed references to the 18 child views of the activity_game_details layout: four
 * ImageViews, a LinearLayout, a RelativeLayout, two RecyclerViews, nine TextViews and a WebView.
 * inflate builds the tree, using the parent only for layout params, optionally adds the tree to
 * the parent, and hands the root to bind. bind resolves each view by id in field order and calls
 * the private constructor only when all of them are found. The first missing id ends the search
 * with a NullPointerException that names it. Callers then reach every view through the public
 * final fields and the RelativeLayout root through getRoot.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ActivityGameDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final RelativeLayout rlAddQq;

  /**
   * Both RecyclerViews are only located by this class; it sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView rvGameImag;

  @NonNull
  public final RecyclerView rvGameTab;

  @NonNull
  public final TextView tvArchive;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvConfigure;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGameContent;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvRepair;

  @NonNull
  public final TextView tvStartTheGame;

  @NonNull
  public final TextView tvTitle;

  /**
   * The WebView is held as found; this class applies no settings to it.
   */
  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is non-null
   * and that the root is a RelativeLayout.
   */
  private ActivityGameDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivBanner,
      @NonNull ImageView ivCollect, @NonNull LinearLayout llCollect,
      @NonNull RelativeLayout rlAddQq, @NonNull RecyclerView rvGameImag,
      @NonNull RecyclerView rvGameTab, @NonNull TextView tvArchive, @NonNull TextView tvCollect,
      @NonNull TextView tvConfigure, @NonNull TextView tvContent, @NonNull TextView tvGameContent,
      @NonNull TextView tvQuit, @NonNull TextView tvRepair, @NonNull TextView tvStartTheGame,
      @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBanner = ivBanner;
    this.ivCollect = ivCollect;
    this.llCollect = llCollect;
    this.rlAddQq = rlAddQq;
    this.rvGameImag = rvGameImag;
    this.rvGameTab = rvGameTab;
    this.tvArchive = tvArchive;
    this.tvCollect = tvCollect;
    this.tvConfigure = tvConfigure;
    this.tvContent = tvContent;
    this.tvGameContent = tvGameContent;
    this.tvQuit = tvQuit;
    this.tvRepair = tvRepair;
    this.tvStartTheGame = tvStartTheGame;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller must add the root to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is needed here: with attach set to true, the inflater would return the parent, and
    // bind would then search from the wrong root.
    View root = inflater.inflate(R.layout.activity_game_details, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order matters only for the error. Lookups go from iv_avatar to webview, so a layout that
    // lacks both tv_quit and webview reports tv_quit, the earlier one.
    missingId: {
      id = R.id.iv_avatar;
      // findChildViewById is generic, so the view's class is checked only at this assignment. A
      // view of another class under this id throws ClassCastException instead of the missing-view
      // error.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.rl_add_qq;
      RelativeLayout rlAddQq = ViewBindings.findChildViewById(rootView, id);
      if (rlAddQq == null) {
        break missingId;
      }

      id = R.id.rv_game_imag;
      // rv_game_imag and rv_game_tab are bound purely by id, so swapping those ids in the layout
      // would swap the two lists without any error here.
      RecyclerView rvGameImag = ViewBindings.findChildViewById(rootView, id);
      if (rvGameImag == null) {
        break missingId;
      }

      id = R.id.rv_game_tab;
      RecyclerView rvGameTab = ViewBindings.findChildViewById(rootView, id);
      if (rvGameTab == null) {
        break missingId;
      }

      id = R.id.tv_archive;
      TextView tvArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvArchive == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_configure;
      TextView tvConfigure = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigure == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_game_content;
      TextView tvGameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGameContent == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      id = R.id.tv_repair;
      TextView tvRepair = ViewBindings.findChildViewById(rootView, id);
      if (tvRepair == null) {
        break missingId;
      }

      id = R.id.tv_start_the_game;
      TextView tvStartTheGame = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTheGame == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last of the 18 lookups; reaching the constructor below means every view was
      // found.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new ActivityGameDetailsBinding((RelativeLayout) rootView, ivAvatar, ivBack, ivBanner,
          ivCollect, llCollect, rlAddQq, rvGameImag, rvGameTab, tvArchive, tvCollect, tvConfigure,
          tvContent, tvGameContent, tvQuit, tvRepair, tvStartTheGame, tvTitle, webview);
    }
    // This point is reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
