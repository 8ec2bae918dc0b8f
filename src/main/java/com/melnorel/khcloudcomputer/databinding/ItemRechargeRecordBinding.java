/*
 * Binds the item_recharge_record layout, a LinearLayout root, to four TextViews. inflate builds
 * the tree from the resource and hands it to bind. bind looks each TextView up in a fixed order
 * and throws on the first that is absent, so callers that get a binding can set text on every
 * field without null checks.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ItemRechargeRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmountActuallyPaid;

  @NonNull
  public final TextView tvArrivalTime;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvTime;

  private ItemRechargeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAmountActuallyPaid, @NonNull TextView tvArrivalTime,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvAmountActuallyPaid = tvAmountActuallyPaid;
    this.tvArrivalTime = tvArrivalTime;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attachment happens only through the
    // explicit addView when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recharge_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup. If, say, tv_arrival_time is absent, the break leaves
      // id at R.id.tv_arrival_time and the later ids are never checked.
      id = R.id.tv_amount_actually_paid;
      TextView tvAmountActuallyPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountActuallyPaid == null) {
        break missingId;
      }

      id = R.id.tv_arrival_time;
      TextView tvArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalTime == null) {
        break missingId;
      }

      id = R.id.tv_payment_method;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemRechargeRecordBinding((LinearLayout) rootView, tvAmountActuallyPaid,
          tvArrivalTime, tvPaymentMethod, tvTime);
    }
    // Maps the numeric id to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
