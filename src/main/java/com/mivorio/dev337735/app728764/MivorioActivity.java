/*
 * Base class for the app's screens. Subclasses supply the layout, title and ad choice, while the
 * defaults supply theme, subtitle and flags. onCreate applies the theme, runs the normal activity
 * setup, then calls setupLayout.
 */
package com.mivorio.dev337735.app728764;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();
    protected abstract String getTitleText();
    protected abstract boolean shouldShowAds();
    protected abstract void setupLayout();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isPhotoIndexEnabled() {
        return false;
    }

    protected String getSubtitle() {
        return null;
    }

    protected boolean shouldShowTitle() {
        return false;
    }

    protected String getScreenName() {
        return null;
    }

    /**
     * Sets the title from a resource. When a support action bar exists, it also sets that bar's
     * subtitle from getSubtitle, which by default is null and so shows no subtitle.
     */
    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setSubtitle(getSubtitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it is in effect when the window and views
        // are created. setupLayout runs after super so the activity is fully initialised.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    static class AdPolicy {
        boolean shouldShow(Context context, String adNetwork) {
            // Only the exact string "none" turns ads off. A null network name or any other value
            // counts as showing ads. The context is not used.
            return !"none".equals(adNetwork);
        }
    }
}
