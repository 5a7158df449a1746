/*
 * Checks Notifier's snackbars on a bare AppCompatActivity. The main looper is advanced by hand, so
 * each show takes effect only after idle(), and the timing checks rely on idleFor moving the clock
 * on. Three snackbars are shown in turn: a long one, one with an action, and a short one.
 */
package com.garvevel.darwin.feedback;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    @Test
    public void snackbarsShowTextDurationAndAnActionThatDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewGroup parent = activity.findViewById(android.R.id.content);

        Notifier.showLongSnackbar(parent, "已保存");
        idle();
        // The text view sits two levels below the bar, so the bar is its grandparent, and the
        // bar's window attachment shows whether the snackbar is on screen. The later checks keep
        // using these two views.
        TextView text = parent.findViewById(android.support.design.R.id.snackbar_text);
        View bar = (View) text.getParent().getParent();
        assertEquals("已保存", text.getText().toString());
        // Snackbar's short length is 1500 ms and its long length 2750 ms, so after 2000 ms only a
        // long bar is still attached.
        idleMillis(2000);
        assertTrue("a long snackbar outlasts a short one", bar.isAttachedToWindow());

        final boolean[] clicked = {false};
        Notifier.showSnackbar(parent, "加载失败", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        idle();
        assertEquals("加载失败", text.getText().toString());
        TextView action = bar.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("重试", action.getText().toString());
        // Clicking the action runs the listener and dismisses the bar, which the two checks below
        // confirm.
        action.performClick();
        idle();
        assertTrue(clicked[0]);
        assertFalse(bar.isAttachedToWindow());

        // The two-argument form gives a short bar: attached at first, then detached once 2000 ms
        // have passed.
        Notifier.showSnackbar(parent, "已删除");
        idle();
        assertTrue(bar.isAttachedToWindow());
        idleMillis(2000);
        assertFalse(bar.isAttachedToWindow());
    }

    private static void idleMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
