package com.mivorio.dev337735.app728764;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: boots the app in Robolectric, launches the activity that the
 * manifest names MAIN/LAUNCHER and prints what its screen shows. Its name matches no
 * test pattern, so `mvn test` leaves it out; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is null if the manifest names no launcher activity, and the next line then
        // throws NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

        // The casts assume the launcher screen is an AppCompatActivity with an R.id.recycler grid.
        // The subtitle line below needs an action bar.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launcher).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title: " + activity.getTitle() + " - " + activity.getSupportActionBar().getSubtitle());
        // This counts only the attached child views, not the adapter's items.
        System.out.println("Photos in the grid: " + grid.getChildCount());
    }
}
