/*
 * Inflates the item_folder_layout layout and holds its root LinearLayout, two image views and two
 * text views. Callers get an instance either from inflate, which inflates the layout and calls
 * bind, or from bind on a view they already have. bind checks the four ids in order and throws
 * naming the first one it cannot find. The fields are final, so one binding is tied to one
 * inflated view tree for its lifetime.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ItemFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewFolderImg;

  @NonNull
  public final ImageView imageviewFolderSelect;

  @NonNull
  public final TextView textviewFolderName;

  @NonNull
  public final TextView textviewPhotoNum;

  private ItemFolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewFolderImg, @NonNull ImageView imageviewFolderSelect,
      @NonNull TextView textviewFolderName, @NonNull TextView textviewPhotoNum) {
    this.rootView = rootView;
    this.imageviewFolderImg = imageviewFolderImg;
    this.imageviewFolderSelect = imageviewFolderSelect;
    this.textviewFolderName = textviewFolderName;
    this.textviewPhotoNum = textviewPhotoNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params. The view is added to parent
    // afterwards, and only when requested, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each assignment to id comes before its lookup, so leaving the block through break keeps the
    // id of the missing view. Order is imageview_folder_img, imageview_folder_select,
    // textview_folder_name, textview_photo_num. If every view is missing, only
    // imageview_folder_img is reported.
    missingId: {
      id = R.id.imageview_folder_img;
      ImageView imageviewFolderImg = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFolderImg == null) {
        break missingId;
      }

      id = R.id.imageview_folder_select;
      ImageView imageviewFolderSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFolderSelect == null) {
        break missingId;
      }

      id = R.id.textview_folder_name;
      TextView textviewFolderName = ViewBindings.findChildViewById(rootView, id);
      if (textviewFolderName == null) {
        break missingId;
      }

      id = R.id.textview_photo_num;
      TextView textviewPhotoNum = ViewBindings.findChildViewById(rootView, id);
      if (textviewPhotoNum == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemFolderLayoutBinding((LinearLayout) rootView, imageviewFolderImg,
          imageviewFolderSelect, textviewFolderName, textviewPhotoNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
