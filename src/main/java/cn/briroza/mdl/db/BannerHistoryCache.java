/*
 * Keeps clicked banner ids as a string set in the private banner_history preferences; every
 * instance reads and writes that same file, and add rewrites the whole set through apply.
 */
package cn.briroza.mdl.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ids of the banners the user has clicked, kept in the app's preferences across restarts.
 */
public class BannerHistoryCache {
    private final SharedPreferences prefs;

    private BannerHistoryCache(Context context) {
        this.prefs = context.getSharedPreferences("banner_history", Context.MODE_PRIVATE);
    }

    public static BannerHistoryCache getInstance(Context context) {
        return new BannerHistoryCache(context);
    }

    public List<String> getIds() {
        return new ArrayList<>(this.prefs.getStringSet("ids", Collections.<String>emptySet()));
    }

    public void add(String bannerId) {
        // Copied because the set from getStringSet must not be changed in place; adding an id
        // already present writes back an unchanged set.
        Set<String> ids = new HashSet<>(getIds());
        ids.add(bannerId);
        this.prefs.edit().putStringSet("ids", ids).apply();
    }
}
