/*
 * Base for dashboard screens, where subclasses decide through two abstract checks whether onCreate
 * hides the action bar and loads a content ad banner. When the bar stays visible, onCreate records
 * this screen's position in getActivityClassNames(). The options menu adds a share item to the
 * inflated menu, and selections go to the share intent, then MenuActions, then the superclass.
 */
package com.mivorio.dev337735.app728764;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();

    private ImageView backgroundImage;

    /**
     * Position of this class in getActivityClassNames(); -1 means not yet searched or no entry
     * matched, and it is only searched for when the action bar is shown.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                actionBar.hide();
            }

        } else {

            // Entries are class names relative to the package, so an entry Foo matches when this
            // class's full name is the package name plus ".Foo"; the first equal entry wins.
            if (activityIndex == -1) {

                // Find this activity's position among the app's activities
                String [] activities = getActivityClassNames();
                String myClassName = getClass().getName();
                final String mainClassPrefix = getPackageName() + ".";

                activityIndex = -1;

                for (int i = 0, l = activities.length; i<l; i++) {

                    String activity = activities[i];

                    if (myClassName.equals(mainClassPrefix + activity)) {
                        activityIndex = i;
                        break;
                    }
                }
            }
        }

        if (shouldShowAds()) {

            // The current content view has to contain the contentAdLayout container that the
            // content-position banner loads into.
            LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);

            AdBannerLoader.load(this, contentAdLayout, AdSettings.Position.CONTENT);
        }

        // Runs for every created dashboard screen, whether or not this one shows ads.
        AdBannerLoader.notifyActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();

        if (inflater != null) {

            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

        if (shareMenuItem != null) {

            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (shareMenuItem != null) {

                // Replaces the flags set just above, so the item always shows, with its title next
                // to the black share icon.
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Clears both drawables and the field after the superclass teardown so the view stops
        // holding the images.
        if (backgroundImage != null) {

            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            case R.id.share:

                startActivity(WallpaperSupport.createShareIntent(this));
                break;

            default:

                // The superclass only sees the item when MenuActions declines it, and false is
                // returned only if both decline.
                if (!MenuActions.handleItemSelected(this, item) && !super.onOptionsItemSelected(item)) {

                    return false;
                }

                return true;
        }

        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
