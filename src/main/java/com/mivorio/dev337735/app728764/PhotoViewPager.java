/*
 * A ViewPager that adds only a package-visible pendingItem field for other code to store an
 * object. Both constructors pass straight to ViewPager, so it can be built in code or inflated
 * from XML.
 */
package com.mivorio.dev337735.app728764;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    Object pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
