package com.zenvazo.oleg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as Android does: the launcher activity SplashScreen opens
 * MainActivity on the calendar. Prints the toolbar title and the drawer's entries and saves a
 * picture of the window to target/app-window.png. The update check reads a store page served here
 * on 127.0.0.1. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = Screens.serveStorePage(() -> "<div itemprop=\"softwareVersion\">1.0</div>");
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Intent main = shadowOf(splash).getNextStartedActivity();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            Screens.idle();

            System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
            ListView drawer = activity.findViewById(R.id.main_navigation);
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                System.out.println("Drawer entry: " + drawer.getAdapter().getItem(i));
            }

            View window = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target/app-window.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: " + file.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
