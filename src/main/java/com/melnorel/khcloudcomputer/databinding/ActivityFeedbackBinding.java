/*
 * Wraps the activity_feedback layout. inflate creates its views, and bind looks up the feedback
 * EditText, the jiahao ImageView and the tv_riqis and tv_submit TextViews by id and stores them in
 * public final fields. getRoot returns the LinearLayout root.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

/**
 * Every field is non-null once construction finishes, since bind calls the constructor only after
 * all four lookups succeed.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFeedbackText;

  @NonNull
  public final ImageView jiahao;

  @NonNull
  public final TextView tvRiqis;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFeedbackText, @NonNull ImageView jiahao, @NonNull TextView tvRiqis,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etFeedbackText = etFeedbackText;
    this.jiahao = jiahao;
    this.tvRiqis = tvRiqis;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that it returns the layout's own root rather than the
    // parent. When attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first absent view. If jiahao is missing, id stays
    // R.id.jiahao, tv_riqis and tv_submit are never searched, and the throw below names jiahao.
    missingId: {
      id = R.id.et_feedback_text;
      EditText etFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackText == null) {
        break missingId;
      }

      id = R.id.jiahao;
      ImageView jiahao = ViewBindings.findChildViewById(rootView, id);
      if (jiahao == null) {
        break missingId;
      }

      id = R.id.tv_riqis;
      TextView tvRiqis = ViewBindings.findChildViewById(rootView, id);
      if (tvRiqis == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type throws ClassCastException before a binding
      // is returned.
      return new ActivityFeedbackBinding((LinearLayout) rootView, etFeedbackText, jiahao, tvRiqis,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
