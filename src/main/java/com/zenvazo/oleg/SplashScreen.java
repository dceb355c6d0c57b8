/*
 * Runs at start-up to apply the language setting and then hand over to MainActivity.
 */
package com.zenvazo.oleg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvazo.oleg.globals.Globals;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;

public class SplashScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalStorageHandler localStorageHandler = new LocalStorageHandler(getBaseContext());
        String locale = new SettingRepository(localStorageHandler, getBaseContext()).getLang();
        // "default" means no saved choice, so the device's language is used instead.
        if (locale.equals("default")) {
            // Falls back to the device's configured language code, such as "en".
            locale = this.getResources().getConfiguration().locale.getLanguage();
        }
        Globals.getInstance().setLocale(locale, getBaseContext());

        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
