/*
 * Tests the share page action. It opens a list dialog with the share board title and a single
 * platform, and picking that platform shows a toast reporting that the share failed.
 */
package com.garvevel.darwin.share;

import android.app.AlertDialog;
import android.widget.ListView;

import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.webview.PageHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareBridgeTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void shareOpensTheBoardAndReportsTheFailedShare() {
        PageHost page = PageHost.open();
        page.callNative("{\"action\":\"share\",\"type\":1,\"title\":\"t\",\"desc\":\"d\","
                + "\"targetUrl\":\"http://page.example/a\",\"imageUrl\":\"http://page.example/a.png\"}");

        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals(page.activity.getString(R.string.share_board_title), shadowOf(board).getTitle().toString());
        ListView platforms = board.getListView();
        // The board lists exactly one platform.
        assertEquals(1, platforms.getCount());
        assertEquals("微信", platforms.getItemAtPosition(0));

        // Picking the only entry starts the share, and the toast checked next reports its failure.
        shadowOf(board).clickOnItem(0);
        assertEquals("WEIXIN 分享失败", ShadowToast.getTextOfLatestToast());
    }
}
