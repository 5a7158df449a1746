/*
 * Each test sends one action to the page bridge as JSON and checks either the reply text or the
 * effect on the device services Robolectric simulates. setUp builds a fresh HomeActivity for every
 * test and takes the bridge from the WebView inside the home page's web fragment. Actions that
 * answer through a callback go through call, which gives each request its own success callback
 * name and reads the argument back from the last javascript: URL the WebView loaded. Actions that
 * open screens, toasts or dialogs use callNative directly and check the started intent or the
 * shown UI. The nested provider serves fixed contact rows for the contacts test.
 */
package com.garvevel.darwin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ebao.location.LocationSourceActivity;
import com.garvevel.darwin.R;
import com.garvevel.darwin.ReadOnlyProvider;
import com.garvevel.darwin.ui.PagingDemoActivity;
import com.garvevel.darwin.ui.app.HomeActivity;
import com.garvevel.darwin.ui.lock.LockPreferenceActivity;
import com.garvevel.darwin.ui.lock.SettingsFragment;
import com.garvevel.darwin.widget.recyclerView.PagingRecyclerView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page bridge's device jobs, called as a page calls them: through callNative on the bridge
 * that HomeActivity's web page carries, reading the answer the bridge loads into the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJavaScriptInterfaceTest {

    private HomeActivity activity;
    private android.webkit.WebView webView;
    private WebJavaScriptInterface bridge;
    /**
     * Counts requests made through call, so the nth one names its callback cbn and a reply left
     * over from an earlier request can never match a newer one.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the activity posted while being created, so the home fragment and
        // its web fragment exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The home page fragment is found by the tag "main", and the web fragment is a child of it
        // under R.id.webViewFrgt, not a fragment of the activity's own manager.
        android.support.v4.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("main");
        MyWebViewFragment web = (MyWebViewFragment) page.getChildFragmentManager().findFragmentById(R.id.webViewFrgt);
        webView = web.getWebView();
        // The bridge is the object registered on the WebView under the name __EBAO_JSSDK; failing
        // here means no later test could reach it.
        bridge = (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");
        assertNotNull(bridge);
    }

    /** Calls the action with a fresh success callback and answers what came back to it (or null). */
    private String call(String json) {
        // json must be an object with at least one member: its leading brace is dropped and the
        // rest appended after the success field, so on the first call {"action":"x"} becomes
        // {"success":"cb1","action":"x"}.
        String cb = "cb" + (++calls);
        bridge.callNative("{\"success\":\"" + cb + "\"," + json.substring(1));
        return answer(cb);
    }

    /** The callback's argument as the page's script reads it. */
    private String answer(String cb) {
        // Only the last loaded URL is read, right after callNative returns and without idling, so
        // this sees only replies the bridge loads before returning; anything later leaves an older
        // URL here and gives null.
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript: " + cb + "(";
        // The text between "javascript: cb3(" and the final ")" is parsed by Gson as a JSON string
        // literal, so the reply must arrive quoted and escaped; a URL for any other callback gives
        // null.
        return url != null && url.startsWith(prefix)
                ? new Gson().fromJson(url.substring(prefix.length(), url.length() - 1), String.class) : null;
    }

    @Test
    public void cacheIsSavedReadAndRemoved() throws Exception {
        // expiredTime is in seconds since the epoch, one hour ahead of now, so the entry reads
        // back with isExpired false.
        assertEquals("保存成功", call("{\"action\":\"saveCache\",\"key\":\"k\",\"content\":\"v\",\"expiredTime\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}"));
        JSONObject cached = new JSONObject(call("{\"action\":\"getCache\",\"key\":\"k\"}"));
        assertEquals("v", cached.getString("content"));
        assertFalse(cached.getBoolean("isExpired"));

        assertEquals("删除成功", call("{\"action\":\"removeCache\",\"key\":\"k\"}"));
        // A removed key reads back as an empty object rather than as an error text.
        assertEquals("{}", call("{\"action\":\"getCache\",\"key\":\"k\"}"));
    }

    @Test
    public void dbCommendExecutesAndQueriesTheAppDatabase() throws Exception {
        // This relies on the app database already having mytable with title and value columns.
        assertEquals("成功", call("{\"action\":\"dbCommend\",\"type\":\"execute\","
                + "\"sql\":\"INSERT INTO mytable (title, value) VALUES ('t', 'v')\"}"));
        // A query answers a JSON array with one object per row, keyed by column name.
        JSONArray rows = new JSONArray(call("{\"action\":\"dbCommend\",\"type\":\"query\","
                + "\"sql\":\"SELECT title, value FROM mytable\"}"));
        assertEquals(1, rows.length());
        assertEquals("t", rows.getJSONObject(0).getString("title"));
        assertEquals("v", rows.getJSONObject(0).getString("value"));

        // SQL that fails, here an insert into a table that does not exist, answers the failure
        // text through the same callback.
        assertEquals("失败", call("{\"action\":\"dbCommend\",\"type\":\"execute\",\"sql\":\"INSERT INTO nowhere VALUES (1)\"}"));

        // values go in the array "args", one for each ? of the sql
        assertEquals("成功", call("{\"action\":\"dbCommend\",\"type\":\"execute\",\"sql\":"
                + "\"INSERT INTO mytable (title, value) VALUES (?, ?)\",\"args\":[\"O'Neil\",\"w\"]}"));
        // The bound value keeps its apostrophe with no escaping in the SQL text, and the reply
        // holds only the selected column.
        assertEquals("[{\"value\":\"w\"}]", call("{\"action\":\"dbCommend\",\"type\":\"query\","
                + "\"sql\":\"SELECT value FROM mytable WHERE title = ?\",\"args\":[\"O'Neil\"]}"));
    }

    @Test
    public void logIsAddedReadAndRemovedByEvent() throws Exception {
        // Each entry is stored under its event; the apostrophe checks that the text comes back as
        // given.
        assertEquals("成功", call("{\"action\":\"log\",\"type\":\"add\",\"event\":\"e1\",\"log\":\"it's here\"}"));
        assertEquals("成功", call("{\"action\":\"log\",\"type\":\"add\",\"event\":\"e2\",\"log\":\"other\"}"));
        JSONArray logs = new JSONArray(call("{\"action\":\"log\",\"type\":\"get\",\"event\":\"e1\"}"));
        assertEquals(1, logs.length());
        assertEquals("it's here", logs.getJSONObject(0).getString("log"));

        // Removing by event drops only that event's entries: e1 then reads as an empty array while
        // e2 still has its one entry.
        assertEquals("成功", call("{\"action\":\"log\",\"type\":\"remove\",\"event\":\"e1\"}"));
        assertEquals("[]", call("{\"action\":\"log\",\"type\":\"get\",\"event\":\"e1\"}"));
        assertEquals(1, new JSONArray(call("{\"action\":\"log\",\"type\":\"get\",\"event\":\"e2\"}")).length());
    }

    @Test
    public void fileIsWrittenReadAndRemovedOnlyInsideStorage() {
        // Names are paths relative to the bridge's storage area, so d/a.txt lies in a directory d.
        assertEquals("成功", call("{\"action\":\"file\",\"type\":\"write\",\"fileName\":\"d/a.txt\",\"data\":\"hello\"}"));
        assertEquals("hello", call("{\"action\":\"file\",\"type\":\"read\",\"fileName\":\"d/a.txt\"}"));
        // Removing the directory d also removes the file inside it, so the next read answers the
        // not-found text.
        assertEquals("成功", call("{\"action\":\"file\",\"type\":\"remove\",\"fileName\":\"d\"}"));
        assertEquals("文件不存在", call("{\"action\":\"file\",\"type\":\"read\",\"fileName\":\"d/a.txt\"}"));

        // A name climbing out with .. is refused, and the next line checks that no file appeared
        // beside the external storage directory.
        assertEquals("失败", call("{\"action\":\"file\",\"type\":\"write\",\"fileName\":\"../out.txt\",\"data\":\"x\"}"));
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile(), "out.txt").exists());
    }

    @Test
    public void answerWithQuotesAndLineBreaksReachesThePageWhole() {
        // The text holds an apostrophe, double quotes, a newline and a percent sign, each of which
        // could cut or change the javascript: URL if the reply were not escaped.
        String text = "it's \"here\"\nat 100%";
        // JSONObject.quote turns the text into a JSON string literal so the request itself stays
        // valid JSON.
        call("{\"action\":\"file\",\"type\":\"write\",\"fileName\":\"q.txt\",\"data\":" + JSONObject.quote(text) + "}");
        assertEquals(text, call("{\"action\":\"file\",\"type\":\"read\",\"fileName\":\"q.txt\"}"));
    }

    @Test
    public void cryptoAnswersMd5AndSha1() {
        // These are the standard MD5 and SHA-1 digests of "abc", answered as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", call("{\"action\":\"crypto\",\"type\":\"md5\",\"msg\":\"abc\"}"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", call("{\"action\":\"crypto\",\"type\":\"sha1\",\"msg\":\"abc\"}"));
    }

    @Test
    public void getContactsAnswersThePhoneContacts() throws Exception {
        // Registering the provider under the contacts authority routes the bridge's contact
        // queries to StandInContacts.
        Robolectric.setupContentProvider(StandInContacts.class, ContactsContract.AUTHORITY);
        JSONObject response = new JSONObject(call("{\"action\":\"getContacts\"}"));
        assertTrue(response.getBoolean("success"));
        // msg holds the contact list as a string with its quotes escaped, so they are turned back
        // into plain quotes before it is parsed as an array.
        JSONArray contacts = new JSONArray(response.getString("msg").replace("\\\"", "\""));
        assertEquals(1, contacts.length());
        // Each contact carries fullName and a phoneNos array; this one row joins the provider's
        // contact id 7 with its matching number.
        assertEquals("Ann", contacts.getJSONObject(0).getString("fullName"));
        assertEquals("555-0100", contacts.getJSONObject(0).getJSONArray("phoneNos").getString(0));
    }

    @Test
    public void exitSystemAsksFirstThenLeavesOnASecondPress() {
        // No success callback is given, since the effects checked are the toast and whether the
        // activity finishes.
        bridge.callNative("{\"action\":\"exitSystem\"}");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The second press, sent with no looper idling in between, finishes the activity.
        bridge.callNative("{\"action\":\"exitSystem\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tableviewShowsTenProjectsAndAppendsTheNextTenAtTheirRows() {
        // tableview answers by starting PagingDemoActivity, which the test then builds itself from
        // the recorded intent, as Robolectric only records started activities.
        bridge.callNative("{\"action\":\"tableview\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagingDemoActivity.class.getName(), started.getComponent().getClassName());
        PagingDemoActivity demo = Robolectric.buildActivity(PagingDemoActivity.class, started).setup().get();
        PagingRecyclerView list = (PagingRecyclerView) demo.findViewById(R.id.paging_demo_rv);
        // Idling lets the first page arrive: ten items.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getDataAdapter().getCount());

        // The observer is registered after the first page, so it records only what the scroll
        // adds.
        final List<int[]> inserted = new ArrayList<>();
        list.getDataAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        // Scrolling to the last adapter position asks for the next page; idleFor moves the main
        // looper clock ahead five seconds so the scroll and any delayed load run.
        list.smoothScrollToPosition(list.getDataAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(20, list.getDataAdapter().getCount());
        // One insertion of ten items at position 10 shows the second page was appended after the
        // first ten rather than replacing them.
        assertEquals(1, inserted.size());
        assertEquals(10, inserted.get(0)[0]);
        assertEquals(10, inserted.get(0)[1]);
    }

    @Test
    public void appLockSettingShowsTheSettingsScreen() {
        bridge.callNative("{\"action\":\"appLockSetting\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockPreferenceActivity.class.getName(), started.getComponent().getClassName());
        // The lock screen is built from the recorded intent, and its fragment is looked up in
        // android.R.id.content of the framework fragment manager, not the support one.
        LockPreferenceActivity lock = Robolectric.buildActivity(LockPreferenceActivity.class, started).setup().get();
        PreferenceFragment settings = (PreferenceFragment) lock.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(settings instanceof SettingsFragment);
        // The preference key app_lock_enabled must exist in that fragment's preferences.
        assertNotNull(settings.findPreference("app_lock_enabled"));
    }

    @Test
    public void remindersAreAddedListedAndRemovedWithTheirAlarms() throws Exception {
        // Robolectric's AlarmManager shadow records scheduled alarms, so the added reminder shows
        // as one alarm and its removal empties the list.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // time uses the pattern year-month-day hour:minute:second.
        assertEquals("成功", call("{\"action\":\"addRemind\",\"title\":\"call\",\"time\":\"2031-03-05 09:07:00\"}"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        JSONArray reminds = new JSONArray(call("{\"action\":\"getReminds\"}"));
        assertEquals(1, reminds.length());
        JSONObject remind = reminds.getJSONObject(0);
        assertEquals("call", remind.getString("title"));
        // The listed time is hour and minute without leading zeros, so 09:07 reads back as 9:7.
        assertEquals("9:7", remind.getString("time"));

        // A time that does not fit the pattern answers the failure text and adds no reminder, as
        // the empty list at the end confirms.
        assertEquals("失败", call("{\"action\":\"addRemind\",\"title\":\"x\",\"time\":\"tomorrow\"}"));
        assertEquals("已删除", call("{\"action\":\"removeRemind\",\"id\":" + remind.getInt("id") + "}"));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Removing the same id again answers the not-found text.
        assertEquals("提醒不存在", call("{\"action\":\"removeRemind\",\"id\":" + remind.getInt("id") + "}"));
        assertEquals("[]", call("{\"action\":\"getReminds\"}"));
    }

    @Test
    public void locationAnswersTheFirstFixAndOpenMapShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are set before the location action is sent, so the fix
        // simulated next can reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The success callback is named where, so the reply is read with answer instead of call.
        bridge.callNative("{\"action\":\"location\",\"success\":\"where\"}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        String answer = null;
        // The reply arrives only after the fix is handled, so the loop polls up to 200 times, 10
        // ms apart, about 2 s, idling the main looper each time; a reply still missing leaves
        // answer null and the JSONObject below fails.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            answer = answer("where");
        }
        JSONObject where = new JSONObject(answer);
        assertEquals(30.5, where.getDouble("latitude"), 1e-9);
        assertEquals(114.25, where.getDouble("longitude"), 1e-9);

        // openMap is sent after the fix was reported, and the map screen built from its intent
        // shows that fix's coordinates.
        bridge.callNative("{\"action\":\"openMap\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSourceActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LocationSourceActivity> map = Robolectric.buildActivity(LocationSourceActivity.class, started).setup();
        String shown = ((TextView) map.get().findViewById(R.id.location_source_coordinates)).getText().toString();
        assertTrue(shown, shown.contains("30.5") && shown.contains("114.25"));
    }

    @Test
    public void setlangOpensTheLanguageDialogAndAChoiceRestartsHome() {
        // No dialog may exist before setlang, so the dialog found next is the one it opened.
        assertNull(ShadowDialog.getLatestDialog());
        bridge.callNative("{\"action\":\"setlang\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking position 1 picks the second language in the list, after which HomeActivity is
        // started again.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's contacts in tests: one contact, Ann, with one phone number. */
    public static class StandInContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The contacts list query answers one contact with id 7, the name Ann and a phone flag
            // of 1.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{7, "Ann", 1});
                return cursor;
            }
            // Any other URI is treated as the phone number lookup, which needs a non-null args and
            // yields the number only when its first entry is "7".
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("7".equals(args[0])) {
                cursor.addRow(new Object[]{"555-0100"});
            }
            return cursor;
        }
    }
}
