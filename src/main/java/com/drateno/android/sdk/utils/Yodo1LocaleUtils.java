package com.drateno.android.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YPropertiesUtils;

import java.util.Locale;

/**
 * The game's language: the basic config's language, else the device's.
 */
public class Yodo1LocaleUtils {
    private static Locale deviceLocale;

    /**
     * Remembers the device's locale before the SDK changes it.
     */
    public static void attachBaseContext(Context context) {
        deviceLocale = context.getResources().getConfiguration().locale;
    }

    /**
     * The configured language, on every call; without one, the remembered device locale at the
     * start only, so that a later change of the device's language stands.
     */
    public static void multiLanguage(Context context) {
        String language = YPropertiesUtils.getInstance().getBasicConfigValue("language");
        Locale locale = TextUtils.isEmpty(language) ? deviceLocale : Locale.forLanguageTag(language);
        deviceLocale = null;
        if (locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
