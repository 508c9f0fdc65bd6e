package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

/**
 * Glide 3.7 keeps one static instance, and its retriever keeps the request manager
 * of the first application: the tests reset both, so that each test loads afresh.
 */
public final class GlideReset {

    private GlideReset() {
    }

    public static void reset() throws ReflectiveOperationException {
        Glide.tearDown();
        // The field is private and tearDown leaves it set, so it is cleared by reflection; if a
        // Glide upgrade renames it, getDeclaredField throws NoSuchFieldException.
        Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(RequestManagerRetriever.get(), null);
    }
}
