/*
 * Lets the user choose the app language from a dialog, saves the chosen code under a preference
 * key, and applies it to the resources of a static context. Three parallel arrays map each index
 * to a display name, a stored code and a locale. showLanguageDialog only saves the code and
 * notifies its listener argument. applyLanguage reads the code and updates the configuration, and
 * it needs setContext to have been called first.
 */
package com.garvevel.darwin.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.garvevel.darwin.R;
import com.garvevel.darwin.prefs.PrefsManager;

import java.util.Locale;

public class LanguageManager {

    public interface LanguageChangeListener {
        void onLanguageChanged();
    }

    private static LanguageManager instance;
    /**
     * Set through setListener; showLanguageDialog notifies its own parameter instead of this
     * field.
     */
    private LanguageChangeListener listener;

    private final String LANGUAGE_KEY = "language";
    private static Context context;

    /**
     * The three arrays are parallel, so index i in each describes the same choice. A new language
     * must be added at the same position in all three.
     */
    private final String[] DISPLAY_NAMES = new String[]{"Auto", "中文简体", "中文繁體", "English"};
    private final String[] LANGUAGE_CODES = new String[]{"auto", "zh", "zh-rTW", "en"};
    /**
     * The "auto" locale is Locale.getDefault() as it was when this object was constructed.
     */
    private final Locale[] LOCALES = new Locale[]{Locale.getDefault(), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH};

    public static void setContext(Context context) {
        LanguageManager.context = context;
    }

    public synchronized static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public LanguageManager() {

    }

    public void setListener(LanguageChangeListener listener) {
        this.listener = listener;
    }

    public void showLanguageDialog(Context context, final LanguageChangeListener listener) {
        String language = PrefsManager.getInstance().get(LANGUAGE_KEY);
        // When no code is saved or the saved code is unknown, the dialog preselects index 0,
        // "Auto".
        int checkedItem = 0;
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(language)) {
                checkedItem = i;
                break;
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.select_language);
        dialog.setSingleChoiceItems(DISPLAY_NAMES, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the parallel arrays. The choice is only saved here and takes
                // effect when applyLanguage is next called.
                PrefsManager.getInstance().save(LANGUAGE_KEY, LANGUAGE_CODES[which]);
                dialog.dismiss();
                if (listener != null) {
                    listener.onLanguageChanged();
                }
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    public void applyLanguage() {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = PrefsManager.getInstance().get(LANGUAGE_KEY);

        // Falls back to the current default locale when the saved code matches no entry.
        Locale locale = Locale.getDefault();
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (LANGUAGE_CODES[i].equals(language)) {
                locale = LOCALES[i];
                break;
            }
        }
        // updateConfiguration is called only when the locale actually differs.
        if (!configuration.locale.equals(locale)) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);
        }
    }
}
