package com.zenvazo.oleg.globals;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Date;
import java.util.Locale;

/**
 * State shared by the screens: the date selected on the calendar, and the app's language.
 */
public class Globals {
    private static Globals instance;

    private Date selectDate;

    private Globals() {
    }

    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    public Date getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(Date selectDate) {
        this.selectDate = selectDate;
    }

    /**
     * Applies the language (a code such as "en") to the app's resources, so the screens opened
     * after this call show its strings.
     */
    public void setLocale(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
