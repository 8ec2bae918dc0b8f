/*
 * Binds the activity_game_view layout. Its RelativeLayout root carries a FrameLayout, four
 * TextViews, a CloudGameJoystickView, an ImageView, a ProgressBar, a RelativeLayout, an EditText
 * and an included layout. inflate builds the tree and passes its root to bind, which looks up each
 * child by id in field order and wraps the included view in a LayoutGameSettingBinding. bind calls
 * the private constructor only once all lookups succeed; the first absent id ends in a
 * NullPointerException that names it.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;
import com.eldanex.gamesdk.gamecontrol.view.CloudGameJoystickView;

public final class ActivityGameViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final TextView dataDelay;

  /**
   * This is not a child view: it is the same object as rootView, so this field and getRoot return
   * one view.
   */
  @NonNull
  public final RelativeLayout gameFramelayout;

  @NonNull
  public final CloudGameJoystickView gamepad;

  /**
   * A nested binding rather than a raw View, so the included layout is reached through it.
   */
  @NonNull
  public final LayoutGameSettingBinding include;

  @NonNull
  public final ImageView loadding;

  @NonNull
  public final TextView netDelay;

  @NonNull
  public final TextView netDelayInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final EditText testText;

  @NonNull
  public final TextView tvUseTime;

  private ActivityGameViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerView, @NonNull TextView dataDelay,
      @NonNull RelativeLayout gameFramelayout, @NonNull CloudGameJoystickView gamepad,
      @NonNull LayoutGameSettingBinding include, @NonNull ImageView loadding,
      @NonNull TextView netDelay, @NonNull TextView netDelayInfo,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlSetting,
      @NonNull EditText testText, @NonNull TextView tvUseTime) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.dataDelay = dataDelay;
    this.gameFramelayout = gameFramelayout;
    this.gamepad = gamepad;
    this.include = include;
    this.loadding = loadding;
    this.netDelay = netDelay;
    this.netDelayInfo = netDelayInfo;
    this.progressBar = progressBar;
    this.rlSetting = rlSetting;
    this.testText = testText;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the inflater returns this layout's root, which bind needs; a
    // parent, if given, only contributes layout params.
    View root = inflater.inflate(R.layout.activity_game_view, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.containerView;
      // findChildViewById searches the root's descendants but never the root itself. That is why
      // the root's own view is taken by a cast further down instead of by a lookup.
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.data_delay;
      TextView dataDelay = ViewBindings.findChildViewById(rootView, id);
      if (dataDelay == null) {
        break missingId;
      }

      // No id is set or checked here; the root is cast directly. A root that is not a
      // RelativeLayout throws ClassCastException at this point, before the remaining lookups run.
      RelativeLayout gameFramelayout = (RelativeLayout) rootView;

      id = R.id.gamepad;
      CloudGameJoystickView gamepad = ViewBindings.findChildViewById(rootView, id);
      if (gamepad == null) {
        break missingId;
      }

      id = R.id.include;
      // Found as a plain View; only its presence is checked before it is handed to the nested
      // bind.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include field holds the binding returned for the included view, not the view itself.
      LayoutGameSettingBinding binding_include = LayoutGameSettingBinding.bind(include);

      id = R.id.loadding;
      ImageView loadding = ViewBindings.findChildViewById(rootView, id);
      if (loadding == null) {
        break missingId;
      }

      id = R.id.net_delay;
      TextView netDelay = ViewBindings.findChildViewById(rootView, id);
      if (netDelay == null) {
        break missingId;
      }

      id = R.id.net_delay_info;
      TextView netDelayInfo = ViewBindings.findChildViewById(rootView, id);
      if (netDelayInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.test_text;
      EditText testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      id = R.id.tv_use_time;
      TextView tvUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTime == null) {
        break missingId;
      }

      // rootView goes in twice: once as the root, and once as the gameFramelayout field.
      return new ActivityGameViewBinding((RelativeLayout) rootView, containerView, dataDelay,
          gameFramelayout, gamepad, binding_include, loadding, netDelay, netDelayInfo, progressBar,
          rlSetting, testText, tvUseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This point is reached only after a break, with id left on the first view that was not found.
    // For example, it is R.id.loadding if every earlier lookup succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
