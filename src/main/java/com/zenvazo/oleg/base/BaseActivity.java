/*
 * Base for activities with a start-side navigation drawer. Subclasses supply the drawer and its
 * toggle, add swaps screens in the main container, and Back closes an open drawer before it
 * navigates.
 */
package com.zenvazo.oleg.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import com.zenvazo.oleg.R;

/**
 * Activity with a navigation drawer whose screens are fragments shown in R.id.main_container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract DrawerLayout getDrawer();

    protected abstract ActionBarDrawerToggle getDrawerToggle();

    /**
     * Shows the screen in the container. The screen shown before it is kept on the back stack,
     * so Back returns to it.
     */
    public void add(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.main_container, fragment);
        // The first screen is not put on the back stack, so Back from it leaves the activity
        // instead of emptying the container.
        if (manager.findFragmentById(R.id.main_container) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the toggle's icon matches whether the drawer
        // came back open or closed.
        getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = getDrawer();
        // Here Back only closes the drawer and keeps the current screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
