/*
 * Binds the item_photo_layout layout, a FrameLayout root that holds a checkmark ImageView, a
 * SquareImageView and a plain View named mask. inflate builds the tree and delegates to bind,
 * which checks the three children in order and throws, naming the first one that is absent. It
 * also exposes the root a second time as wrapLayout.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;
import com.melnorel.khcloudcomputer.widget.takephoto.SquareImageView;

public final class ItemPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final SquareImageView imageviewPhoto;

  @NonNull
  public final View mask;

  /**
   * Refers to the same FrameLayout object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final FrameLayout wrapLayout;

  private ItemPhotoLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkmark,
      @NonNull SquareImageView imageviewPhoto, @NonNull View mask,
      @NonNull FrameLayout wrapLayout) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.imageviewPhoto = imageviewPhoto;
    this.mask = mask;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.imageview_photo;
      // The generic lookup is typed by the assignment, so a view with this id that is not a
      // SquareImageView causes a ClassCastException.
      SquareImageView imageviewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPhoto == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // wrapLayout is the root view itself, so it is obtained by a cast rather than by a search
      // among the children.
      FrameLayout wrapLayout = (FrameLayout) rootView;

      return new ItemPhotoLayoutBinding((FrameLayout) rootView, checkmark, imageviewPhoto, mask,
          wrapLayout);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
