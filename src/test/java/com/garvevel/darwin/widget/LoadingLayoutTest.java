/*
 * Walks one LoadingLayout through its states, reading which ViewFlipper child is shown, the button
 * texts and the visibility, and counting taps on the retry button and on the whole layout.
 */
package com.garvevel.darwin.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvevel.darwin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void retryAndNoDataStates() {
        LoadingLayout loading = new LoadingLayout(RuntimeEnvironment.getApplication());
        ViewFlipper states = loading.findViewById(R.id.loadingVf);
        TextView retry = loading.findViewById(R.id.retryBtn);
        final int[] taps = {0, 0};
        View.OnClickListener retryTap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps[0]++;
            }
        };
        // A new layout starts hidden.
        assertEquals(View.GONE, loading.getVisibility());

        // A null text falls back to the load_fail string, and the listener goes on the retry
        // button, shown as flipper child 1.
        loading.showRetryWithAction(null, retryTap);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1, states.getDisplayedChild());
        assertEquals(loading.getContext().getString(R.string.load_fail), retry.getText().toString());
        retry.performClick();
        assertEquals(1, taps[0]);

        // No-data is flipper child 2, with the given text on its button.
        loading.showNoDataWithText("空");
        assertEquals(2, states.getDisplayedChild());
        assertEquals("空", ((TextView) loading.findViewById(R.id.noDataBtn)).getText().toString());

        // The listener passed to showLoading is attached to the whole layout, but its taps count
        // only once a retry state is shown, here by showRetry with a text.
        loading.showLoading(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps[1]++;
            }
        });
        loading.performClick();
        assertEquals(0, taps[1]); // no tap while loading
        loading.showRetry("重试");
        loading.performClick();
        assertEquals(1, taps[1]);

        loading.hide();
        // After hide and lock, showNoData leaves the layout hidden while isShowingStatus still
        // reports true.
        loading.lock();
        loading.showNoData();
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(loading.isShowingStatus());
    }
}
