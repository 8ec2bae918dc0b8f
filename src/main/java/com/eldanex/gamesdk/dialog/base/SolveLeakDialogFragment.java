/*
 * Subclasses inherit a rewiring of their dialog's cancel and dismiss callbacks once the activity
 * is created. The fragment still gets onCancel and onDismiss as before, but only while it is still
 * reachable.
 */
package com.eldanex.gamesdk.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

/**
 * A Dialog keeps its cancel and dismiss listeners in Messages, and a looper's message pool can hold
 * such a Message long after the dialog is gone. The listeners are swapped for forwarders that hold
 * the fragment only weakly, so the fragment and its activity are not kept alive by them.
 */
public class SolveLeakDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after super so these listeners replace any set earlier, including by the
        // superclass; a Dialog keeps only one of each.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then there is
        // nothing to rewire.
        if (dialog != null) {
            // One object fills both roles, so a single weak reference backs both callbacks.
            WeakDialogListener listener = new WeakDialogListener(this);
            dialog.setOnCancelListener(listener);
            dialog.setOnDismissListener(listener);
        }
    }

    static class WeakDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
        final WeakReference<DialogFragment> fragment;

        WeakDialogListener(DialogFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Once the fragment has been collected, the event is dropped silently.
            DialogFragment f = fragment.get();
            if (f != null) {
                f.onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogFragment f = fragment.get();
            if (f != null) {
                f.onDismiss(dialog);
            }
        }
    }
}
