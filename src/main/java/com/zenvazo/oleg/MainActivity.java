/*
 * Hosts the app's main screen: a navigation drawer whose list items swap in one of five fragments,
 * a toolbar menu, and two prompts. On creation it shows the profit fragment and advances a launch
 * counter kept in SettingRepository, asking for a store rating once the counter passes nine.
 * Creating the options menu stores it in MENU and starts VersionTask, which reads the store page
 * in the background and reveals the update item when the listed version differs from the installed
 * one; choosing that item opens the update prompt. The positive button of each prompt opens the
 * store app, falling back to its web page.
 */
package com.zenvazo.oleg;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zenvazo.oleg.base.BaseActivity;
import com.zenvazo.oleg.fragments.InfoFragment;
import com.zenvazo.oleg.fragments.ProfitFragment;
import com.zenvazo.oleg.fragments.SettingFragment;
import com.zenvazo.oleg.fragments.StatFragment;
import com.zenvazo.oleg.fragments.TypePayrollFragment;
import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainActivity extends BaseActivity {
    /**
     * Null until the first options menu is created.
     */
    public Menu MENU = null;

    public AlertDialog alert;
    public AlertDialog.Builder builder;
    /**
     * These four fields are filled by ButterKnife.bind in onCreate from the ids on their
     * annotations and must not be used before that call.
     */
    @Bind(R.id.main_navigation)
    ListView drawerList;
    @Bind(R.id.main_layout_navigation)
    LinearLayout drawerLayoutList;
    @Bind(R.id.main_drawer)
    DrawerLayout drawerLayout;
    @Bind(R.id.main_toolbar)
    Toolbar toolbar;

    /**
     * Created in setupDrawerAndToggle, handed to BaseActivity through getDrawerToggle, and asked
     * first about each options item.
     */
    private ActionBarDrawerToggle drawerToggle;

    private SettingRepository settingRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupNavigationItems();
        setupDrawerAndToggle();
        showProfit();
        LocalStorageHandler localStorageHandler = new LocalStorageHandler(getBaseContext());
        settingRepository = new SettingRepository(localStorageHandler, getBaseContext());
        // A negative rating means the user declined or already chose to rate, so no counting or
        // prompt happens. Otherwise each launch adds one until the value is above nine: with 9
        // stored this launch saves 10, and the next launch shows the rating dialog instead of
        // counting.
        int rating = settingRepository.getRating();
        if(rating>=0) {
            if(rating>9) {
                ShowDialog(103);
            } else {
                settingRepository.setRating(++rating);
            }
        }
    }

    private void setupDrawerAndToggle() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The two zero arguments are passed as the toggle's open and close description resource
        // ids.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                this.setDrawerIndicatorEnabled(true);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state, after
        // the listener has been added.
        drawerToggle.syncState();
    }

    private void setupNavigationItems() {
        // The order of R.array.app_menu must match the position cases in onItemClick.
        final String[] listItems = getResources().getStringArray(R.array.app_menu);
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listItems);
        drawerList.setAdapter(itemsAdapter);
    }

    @OnItemClick(R.id.main_navigation)
    public void onItemClick(int position) {
        // Positions 0 to 4 follow the menu array's order; any other position changes no fragment,
        // yet the drawer still closes.
        switch (position) {
            case 0:
                showProfit();
                break;
            case 1:
                showStat();
                break;
            case 2:
                showTypePayroll();
                break;
            case 3:
                showSettings();
                break;
            case 4:
                showInfo();
                break;
        }
        drawerLayout.closeDrawer(drawerLayoutList);
    }

    private void showProfit() {
        // Each show method passes a new fragment instance to add, inherited from BaseActivity.
        add(ProfitFragment.newInstance());
    }

    private void showStat() {
        add(StatFragment.newInstance());
    }

    private void showTypePayroll() {
        add(TypePayrollFragment.newInstance());
    }

    private void showSettings() {
        add(SettingFragment.newInstance());
    }

    private void showInfo() {
        add(InfoFragment.newInstance());
    }

    @Override
    protected DrawerLayout getDrawer() {
        return drawerLayout;
    }

    @Override
    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Keep the latest menu so VersionTask can reveal the update item. The check starts only
        // once the menu exists, as its result reaches the toolbar through MENU.
        MENU = menu;
        new VersionTask().execute();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MENU = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle gets the first look so the home button opens or closes the drawer; when it
        // handles the item the result still comes from the superclass call.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return super.onOptionsItemSelected(menuItem);
        }
        // This item is only visible after VersionTask found a different store version, and it
        // opens the update prompt.
        if (menuItem.getItemId() == R.id.menu_new_vertion) {
            ShowDialog(104);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a fresh dialog for the given id, 103 for the rating request and 104 for the update
     * offer, stores it in builder and alert, then shows it at once.
     */
    public void ShowDialog(int id) {
        builder = new AlertDialog.Builder(this);
        switch (id) {
            case 103:
                builder.setTitle(R.string.rating_title)
                    .setMessage(R.string.rating_message)
                            .setNegativeButton(R.string.btn_nikogda, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Setting -1 stops all future counting and prompts, as
                                    // onCreate skips negative values.
                                    settingRepository.setRating(-1);
                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton(R.string.btn_pozje, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Resetting to 0 restarts the count: ten launches raise it to
                                    // 10 and the eleventh shows this dialog again.
                                    settingRepository.setRating(0);
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton(R.string.btn_ok_rating, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // The rating is disabled before the store opens, so the prompt
                                    // does not return whether or not the store could be reached.
                                    settingRepository.setRating(-1);
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    // The market scheme opens the store app; if no activity can
                                    // take it the https store page is tried, and a toast reports
                                    // when neither opens.
                                    marketIntent.setData(Uri.parse("market://details?id=com.zenvazo.oleg"));
                                    if (!isActivityStarted(marketIntent)) {
                                        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvazo.oleg"));
                                        if (!isActivityStarted(marketIntent)) {
                                            Toast.makeText(getBaseContext(), R.string.info_message_not_open_rating, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    dialog.cancel();
                                }
                            });
                break;
            case 104:
                builder.setTitle(R.string.new_vertion_title)
                        .setMessage(R.string.new_vertion_message)
                        .setNeutralButton(R.string.btn_pozje, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.btn_ok_new_vertion, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Opens the store the same way as the rating dialog, without
                                // touching the saved rating.
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.zenvazo.oleg"));
                                if (!isActivityStarted(marketIntent)) {
                                    marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvazo.oleg"));
                                    if (!isActivityStarted(marketIntent)) {
                                        Toast.makeText(getBaseContext(), R.string.info_message_not_open_rating, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                dialog.cancel();
                            }
                        });
                break;
        }

        alert = builder.create();
        alert.show();
    }

    /**
     * Reports whether startActivity found a handler: ActivityNotFoundException becomes false
     * instead of a crash, so the caller can try another URI.
     */
    private boolean isActivityStarted(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Inner class so it can read the activity's context and MENU; doInBackground runs off the main
     * thread and onPostExecute back on it, where the menu may be changed.
     */
    class VersionTask extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... params){
            // current starts as the installed version and is returned unchanged when the page
            // loads but lacks the version element, so onPostExecute then sees equal versions and
            // shows nothing.
            String current="";
            try {
                current = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Document doc = null;
            try {
                // The system property "store.page" points the check at another page (tests and
                // runs serve one on 127.0.0.1); by default it reads the store page.
                doc = Jsoup.connect(System.getProperty("store.page", "https://play.google.com/store/apps/details?id=com.zenvazo.oleg")).get();
                // Takes the text directly inside the first div whose itemprop attribute is
                // softwareVersion, leaving out text of child elements.
                Element ele = doc.select("div[itemprop=\"softwareVersion\"]").first();
                if (ele != null) {
                    current = ele.ownText();
                }
            } catch (IOException e) {
                e.printStackTrace();
                current ="";
            }
            return current;
        }
        @Override
        protected void onPostExecute(String latestVersion){
            super.onPostExecute(latestVersion);
            try {
                String curVersion = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionName;
                // Skips the comparison when the store page could not be read.
                if (!latestVersion.equals("")) {
                    // Compares the strings exactly; for example "1.1" installed and "1.2" listed
                    // differ, so the update item appears.
                    if (!curVersion.equals(latestVersion)) {
                        MenuItem menuItem = MENU.findItem(R.id.menu_new_vertion);
                        // findItem returns null when the menu lacks the id, and the visibility
                        // change is then skipped.
                        if(menuItem!=null) {
                            menuItem.setVisible(true);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
