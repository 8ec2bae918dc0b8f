/*
 * Shows a small centered, title-less loading dialog that does not dim the screen behind it. Its
 * image runs a progress drawable only while the dialog's window is attached. The constructor
 * builds the window and sets the drawable, and the attach and detach callbacks start and stop it
 * when it is Animatable.
 */
package com.melnorel.khcloudcomputer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melnorel.khcloudcomputer.R;

public class PostLoadingDialog extends Dialog {

    private ImageView mProgressView;

    public PostLoadingDialog(Context context) {
        super(context,R.style.LoadingDialogStyle);
        Window window = getWindow();
        if (window != null) {
            // A window feature must be requested before setContentView adds content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_loading);
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_toast));
            window.setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);
            window.getAttributes().dimAmount = 0.0f;
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mProgressView = findViewById(R.id.dl_loadingView);
            FooterProgressDrawable footerProgressDrawable = new FooterProgressDrawable(context);
            footerProgressDrawable.setColor(ContextCompat.getColor(context, R.color.color_cccccc));
            mProgressView.setImageDrawable(footerProgressDrawable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // mProgressView stays null when the dialog had no window, hence the check.
        if (mProgressView != null) {
            Drawable drawable1 = mProgressView.getDrawable();
            // Only an Animatable drawable can be started; any other drawable stays static.
            if (drawable1 instanceof Animatable) {
                ((Animatable) drawable1).start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mProgressView != null) {
            Drawable drawable1 = mProgressView.getDrawable();
            if (drawable1 instanceof Animatable) {
                ((Animatable) drawable1).stop();
            }
        }
    }
}
