/*
 * Before the app's own start runs, sets a fixed list of static fields in app and library classes
 * to null by reflection. The class and field pairs sit in one table that onCreate walks in order.
 */
package com.garvevel.darwin;

import java.lang.reflect.Field;

/**
 * The app as each test starts it (robolectric.properties): a test gets a new Application, as a new
 * process would, but the JVM keeps the static singletons a former test made from its Application.
 * They are dropped here first, so each test starts the app from scratch.
 */
public class TestDarwinApplication extends DarwinApplication {

    /**
     * Each row is {fully qualified class name, static field name}. A row whose class or field no
     * longer exists makes onCreate throw, so renaming or removing one of these fields means
     * changing its row. Each field must be a static, non-final reference field: Field.set on a
     * static final field throws IllegalAccessException even after setAccessible, and a primitive
     * field rejects null with IllegalArgumentException.
     */
    private static final String[][] STATICS = {
            {"com.garvevel.darwin.database.DatabaseManager", "instance"},
            {"com.garvevel.darwin.reminder.ReminderManager", "instance"},
            {"com.garvevel.darwin.prefs.PrefsManager", "instance"},
            {"com.garvevel.darwin.language.LanguageManager", "instance"},
            {"com.garvevel.darwin.share.ShareManager", "instance"},
            {"com.garvevel.darwin.pay.PayManager", "instance"},
            {"com.garvevel.darwin.ui.picker.ImagePicker", "instance"},
            {"com.garvevel.darwin.ui.picker.VideoPicker", "instance"},
            {"com.garvevel.darwin.player.VideoPlayerManager", "instance"},
            {"com.garvevel.darwin.network.api.LoginApi", "service"},
            {"com.garvevel.darwin.network.api.OrderApi", "service"},
            {"com.garvevel.darwin.network.api.UrlFetcher", "instance"},
            {"com.garvevel.darwin.AccountPrefs", "token"},
            {"com.ebao.baselib.log.LogDatabase", "instance"},
            {"com.ebao.baselib.event.EventBus", "instance"},
            {"com.telmevik.cache.CacheManager", "dbHelper"},
            {"com.telmevik.http.ApiClient", "instance"},
            {"com.telmevik.location.WeatherLocationManager", "instance"},
            {"com.kernal.passport.sdk.IDCardScan", "instance"},
            {"com.kernal.passport.sdk.utils.AppManager", "instance"},
            {"com.kernal.bankcard.c_2", "instance"},
            {"com.ksyun.player.now.util.PlayerHolder", "instance"},
            {"com.ebao.pay.PaySdk", "instance"},
            {"com.umeng.socialize.UMShareAPI", "instance"},
            {"com.webank.facenum.tools.WbCloudFaceVerifySdk", "instance"},
    };

    @Override
    public void onCreate() {
        for (String[] field : STATICS) {
            try {
                // Class.forName runs the class's static initializer if it has not run yet, so a
                // class no earlier test touched is loaded here only to clear its field.
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                // The null receiver selects the static field, and the null value drops the
                // reference a former test left behind.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                // A stale row stops the app's start right away, with the class and field named in
                // the message.
                throw new IllegalStateException("no static " + field[0] + "." + field[1], e);
            }
        }
        // Called last, so the app's own start sees every listed field already null.
        super.onCreate();
    }
}
