/*
 * Binds the game setting layout: a LinearLayout root with four LinearLayout rows, one RecyclerView
 * and twelve TextViews. inflate builds the view tree from the layout resource and passes the root
 * to bind, which finds all seventeen children by ID and only then calls the private constructor.
 * The result is a holder whose public fields are all non-null, so callers can use them without
 * checks. Each call to bind repeats all seventeen tree lookups, so a caller should bind an
 * inflated view once and keep the instance rather than binding the same view again.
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

public final class LayoutGameSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four LinearLayout fields are distinct rows found by their own IDs; none of them is the
   * root, which stays private and is reached only through getRoot.
   */
  @NonNull
  public final LinearLayout llFrameRateAdjustment;

  @NonNull
  public final LinearLayout llFullScreenToggle;

  @NonNull
  public final LinearLayout llHandleSwitch;

  @NonNull
  public final LinearLayout llImageQualityAdjustment;

  /**
   * Only located here; no adapter or layout manager is set by this class, so the RecyclerView
   * shows no items until its user attaches them.
   */
  @NonNull
  public final RecyclerView rvSettting;

  @NonNull
  public final TextView tvFrameRateAdjustment1;

  @NonNull
  public final TextView tvFrameRateAdjustment2;

  @NonNull
  public final TextView tvFullScreenToggle1;

  @NonNull
  public final TextView tvFullScreenToggle2;

  @NonNull
  public final TextView tvHandleSwitch1;

  @NonNull
  public final TextView tvHandleSwitch4;

  @NonNull
  public final TextView tvImageQualityAdjustment1;

  @NonNull
  public final TextView tvImageQualityAdjustment2;

  @NonNull
  public final TextView tvImageQualityAdjustment3;

  @NonNull
  public final TextView tvImageQualityAdjustment4;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTolaltimes;

  /**
   * Stores the references without checks; it is private, so the only way to get an instance is
   * through bind, which has already confirmed every argument is non-null.
   */
  private LayoutGameSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFrameRateAdjustment, @NonNull LinearLayout llFullScreenToggle,
      @NonNull LinearLayout llHandleSwitch, @NonNull LinearLayout llImageQualityAdjustment,
      @NonNull RecyclerView rvSettting, @NonNull TextView tvFrameRateAdjustment1,
      @NonNull TextView tvFrameRateAdjustment2, @NonNull TextView tvFullScreenToggle1,
      @NonNull TextView tvFullScreenToggle2, @NonNull TextView tvHandleSwitch1,
      @NonNull TextView tvHandleSwitch4, @NonNull TextView tvImageQualityAdjustment1,
      @NonNull TextView tvImageQualityAdjustment2, @NonNull TextView tvImageQualityAdjustment3,
      @NonNull TextView tvImageQualityAdjustment4, @NonNull TextView tvTime,
      @NonNull TextView tvTolaltimes) {
    this.rootView = rootView;
    this.llFrameRateAdjustment = llFrameRateAdjustment;
    this.llFullScreenToggle = llFullScreenToggle;
    this.llHandleSwitch = llHandleSwitch;
    this.llImageQualityAdjustment = llImageQualityAdjustment;
    this.rvSettting = rvSettting;
    this.tvFrameRateAdjustment1 = tvFrameRateAdjustment1;
    this.tvFrameRateAdjustment2 = tvFrameRateAdjustment2;
    this.tvFullScreenToggle1 = tvFullScreenToggle1;
    this.tvFullScreenToggle2 = tvFullScreenToggle2;
    this.tvHandleSwitch1 = tvHandleSwitch1;
    this.tvHandleSwitch4 = tvHandleSwitch4;
    this.tvImageQualityAdjustment1 = tvImageQualityAdjustment1;
    this.tvImageQualityAdjustment2 = tvImageQualityAdjustment2;
    this.tvImageQualityAdjustment3 = tvImageQualityAdjustment3;
    this.tvImageQualityAdjustment4 = tvImageQualityAdjustment4;
    this.tvTime = tvTime;
    this.tvTolaltimes = tvTolaltimes;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout params are not resolved against any container
    // and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false in the inflater call because attaching there would return the parent
    // instead of the new root, and bind needs the root. When attachToParent is true, addView
    // attaches it afterwards and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_game_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each of the seventeen lookups sets id before searching, so a break leaves id naming the view
    // that was not found. Only the first gap in this fixed order is reported: if both
    // ll_handle_switch and tv_tolaltimes are missing, the message names ll_handle_switch, and the
    // later one shows up only after the first is restored.
    missingId: {
      id = R.id.ll_frame_rate_adjustment;
      LinearLayout llFrameRateAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (llFrameRateAdjustment == null) {
        break missingId;
      }

      id = R.id.ll_full_screen_toggle;
      LinearLayout llFullScreenToggle = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreenToggle == null) {
        break missingId;
      }

      id = R.id.ll_handle_switch;
      LinearLayout llHandleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llHandleSwitch == null) {
        break missingId;
      }

      id = R.id.ll_image_quality_adjustment;
      LinearLayout llImageQualityAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (llImageQualityAdjustment == null) {
        break missingId;
      }

      // The lookup is typed by the local variable, so a view with this ID that is not a
      // RecyclerView surfaces as ClassCastException rather than as the missing-view message.
      id = R.id.rv_settting;
      RecyclerView rvSettting = ViewBindings.findChildViewById(rootView, id);
      if (rvSettting == null) {
        break missingId;
      }

      id = R.id.tv_frame_rate_adjustment1;
      TextView tvFrameRateAdjustment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRateAdjustment1 == null) {
        break missingId;
      }

      id = R.id.tv_frame_rate_adjustment2;
      TextView tvFrameRateAdjustment2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRateAdjustment2 == null) {
        break missingId;
      }

      id = R.id.tv_full_screen_toggle1;
      TextView tvFullScreenToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScreenToggle1 == null) {
        break missingId;
      }

      id = R.id.tv_full_screen_toggle2;
      TextView tvFullScreenToggle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScreenToggle2 == null) {
        break missingId;
      }

      id = R.id.tv_handle_switch1;
      TextView tvHandleSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleSwitch1 == null) {
        break missingId;
      }

      // tv_handle_switch1 and tv_handle_switch4 are the only handle-switch TextViews looked up,
      // and each is required on its own.
      id = R.id.tv_handle_switch4;
      TextView tvHandleSwitch4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHandleSwitch4 == null) {
        break missingId;
      }

      id = R.id.tv_image_quality_adjustment1;
      TextView tvImageQualityAdjustment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualityAdjustment1 == null) {
        break missingId;
      }

      id = R.id.tv_image_quality_adjustment2;
      TextView tvImageQualityAdjustment2 = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualityAdjustment2 == null) {
        break missingId;
      }

      id = R.id.tv_image_quality_adjustment3;
      TextView tvImageQualityAdjustment3 = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualityAdjustment3 == null) {
        break missingId;
      }

      id = R.id.tv_image_quality_adjustment4;
      TextView tvImageQualityAdjustment4 = ViewBindings.findChildViewById(rootView, id);
      if (tvImageQualityAdjustment4 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tolaltimes;
      TextView tvTolaltimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTolaltimes == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a wrong root type fails last, with
      // ClassCastException.
      return new LayoutGameSettingBinding((LinearLayout) rootView, llFrameRateAdjustment,
          llFullScreenToggle, llHandleSwitch, llImageQualityAdjustment, rvSettting,
          tvFrameRateAdjustment1, tvFrameRateAdjustment2, tvFullScreenToggle1, tvFullScreenToggle2,
          tvHandleSwitch1, tvHandleSwitch4, tvImageQualityAdjustment1, tvImageQualityAdjustment2,
          tvImageQualityAdjustment3, tvImageQualityAdjustment4, tvTime, tvTolaltimes);
    }
    // Converts the failed ID to its resource name; the NullPointerException is unchecked, so
    // nothing forces callers of inflate or bind to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
