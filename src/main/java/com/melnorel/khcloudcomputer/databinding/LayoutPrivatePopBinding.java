/*
 * Binds the layout_private_pop layout, whose root is a ConstraintLayout, to seven typed child
 * fields: a plain View (hengxian), two TextViews, two RadioButtons, the RadioGroup redios and two
 * more TextViews. Callers either inflate through one of the inflate methods or pass an existing
 * root to bind. Both paths finish in bind, which checks every child before building the object, so
 * a missing id fails at bind time rather than at a later field access.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutPrivatePopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared only as View, so whatever view type sits at this id passes the lookup.
   */
  @NonNull
  public final View hengxian;

  @NonNull
  public final TextView paidui;

  @NonNull
  public final RadioButton redio1;

  @NonNull
  public final RadioButton redio2;

  @NonNull
  public final RadioGroup redios;

  @NonNull
  public final TextView tvToast;

  @NonNull
  public final TextView tvXieyi;

  /**
   * Reachable only from bind; each argument has already been checked for null there.
   */
  private LayoutPrivatePopBinding(@NonNull ConstraintLayout rootView, @NonNull View hengxian,
      @NonNull TextView paidui, @NonNull RadioButton redio1, @NonNull RadioButton redio2,
      @NonNull RadioGroup redios, @NonNull TextView tvToast, @NonNull TextView tvXieyi) {
    this.rootView = rootView;
    this.hengxian = hengxian;
    this.paidui = paidui;
    this.redio1 = redio1;
    this.redio2 = redio2;
    this.redios = redios;
    this.tvToast = tvToast;
    this.tvXieyi = tvXieyi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivatePopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller owns placing getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivatePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's type shape the root's layout
    // parameters without adding it. The manual addView then attaches only on request, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_private_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivatePopBinding bind(@NonNull View rootView) {
    // Each lookup writes this first, so when a lookup returns null the break leaves the failing id
    // here for the message.
    int id;
    missingId: {
      id = R.id.hengxian;
      View hengxian = ViewBindings.findChildViewById(rootView, id);
      if (hengxian == null) {
        break missingId;
      }

      id = R.id.paidui;
      TextView paidui = ViewBindings.findChildViewById(rootView, id);
      if (paidui == null) {
        break missingId;
      }

      id = R.id.redio1;
      RadioButton redio1 = ViewBindings.findChildViewById(rootView, id);
      if (redio1 == null) {
        break missingId;
      }

      id = R.id.redio2;
      RadioButton redio2 = ViewBindings.findChildViewById(rootView, id);
      if (redio2 == null) {
        break missingId;
      }

      // redios is looked up on its own, separately from redio1 and redio2, and being found here
      // says nothing about whether those buttons sit inside it.
      id = R.id.redios;
      RadioGroup redios = ViewBindings.findChildViewById(rootView, id);
      if (redios == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      id = R.id.tv_xieyi;
      TextView tvXieyi = ViewBindings.findChildViewById(rootView, id);
      if (tvXieyi == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when every
      // child was found.
      return new LayoutPrivatePopBinding((ConstraintLayout) rootView, hengxian, paidui, redio1,
          redio2, redios, tvToast, tvXieyi);
    }
    // Only the first missing id is reported. For example, if both paidui and tv_toast are absent,
    // the message names paidui, because its lookup runs earlier and the block is left there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
