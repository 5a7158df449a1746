/*
 * Dialog that slides its content view in from the bottom when shown and out again when dismissed.
 * The real dismissal is delayed until the exit animation ends. show, dismiss and window detach all
 * use contentView, which only setContentView(View) sets.
 */
package com.telmevik.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevik.browser.R;

public class BottomSheetDialog extends Dialog {

    private View contentView;

    public BottomSheetDialog(Context context) {
        super(context);
    }

    public BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public BottomSheetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void show() {
        Animation fromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.alertsheet_push_bottom_in);
        contentView.startAnimation(fromBottom);
        super.show();
    }

    @Override
    public void dismiss() {
        Animation outToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.alertsheet_push_bottom_out);
        // Keeping the end state stops the view from jumping back into place before the window
        // closes.
        outToBottom.setFillAfter(true);

        outToBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting to the view's queue runs the real dismissal after the animation callback
                // has returned.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                        contentView.removeCallbacks(this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        contentView.startAnimation(outToBottom);
    }

    /**
     * Closes the dialog immediately, skipping the exit animation.
     */
    public void dismissNow() {
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the animation lets detachment close the dialog at once.
        contentView.setAnimation(null);
        dismissNow();
        super.onDetachedFromWindow();
    }
}
