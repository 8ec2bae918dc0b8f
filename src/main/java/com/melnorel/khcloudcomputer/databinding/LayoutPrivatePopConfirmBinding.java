/*
 * Binds the layout_private_pop_confirm layout to typed fields, with the same field names, types
 * and lookup order as the binding for layout_private_pop. Code that reads hengxian, paidui,
 * redio1, redio2, redios, tvToast or tvXieyi can therefore treat the two bindings alike, though
 * they share no common type beyond ViewBinding. Whether it is inflated here or passed in, the root
 * goes through bind. bind fails with NullPointerException on the first child it cannot find, and
 * otherwise returns a fully populated instance.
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

public final class LayoutPrivatePopConfirmBinding implements ViewBinding {
  /**
   * The exact view given to bind, returned unchanged by getRoot with its narrower ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  private LayoutPrivatePopConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull View hengxian, @NonNull TextView paidui, @NonNull RadioButton redio1,
      @NonNull RadioButton redio2, @NonNull RadioGroup redios, @NonNull TextView tvToast,
      @NonNull TextView tvXieyi) {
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
  public static LayoutPrivatePopConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is returned unattached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivatePopConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the branch below adds the root itself, and
    // only when asked. A null parent with attachToParent true throws NullPointerException in
    // addView.
    View root = inflater.inflate(R.layout.layout_private_pop_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivatePopConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor call to the throw, so no partially filled binding
    // can be created.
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

      // The RadioButton type is checked when the lookup result is assigned, so a view of another
      // type at this id throws ClassCastException instead of failing the null check.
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

      // A root that is not a ConstraintLayout fails this cast after all seven lookups have passed.
      return new LayoutPrivatePopConfirmBinding((ConstraintLayout) rootView, hengxian, paidui,
          redio1, redio2, redios, tvToast, tvXieyi);
    }
    // Example: with every id present except tv_xieyi, the loop reaches the last lookup before
    // breaking, so id is R.id.tv_xieyi and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
