/*
 * Stores the coupon list as one Gson JSON string and the favourites as a string set of decimal
 * coupon ids; every read parses or copies afresh, so callers get new lists and sets, and every
 * write goes back asynchronously through apply.
 */
package cn.briroza.mdl.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.model.CouponList.Coupon;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The local coupon store and the favourites, kept in the app's one preferences file across
 * restarts, so every instance sees the same store.
 */
public class FavoriteStore {
    private final SharedPreferences prefs;

    private FavoriteStore(Context context) {
        this.prefs = context.getSharedPreferences("coupon_store", Context.MODE_PRIVATE);
    }

    public static FavoriteStore getInstance(Context context) {
        return new FavoriteStore(context);
    }

    /** Replaces the stored coupon list. */
    public void save(CouponList coupons) {
        this.prefs.edit().putString("coupons", new Gson().toJson(coupons)).apply();
    }

    public CouponList getAll() {
        // With nothing saved, the default "[]" parses to an empty list.
        return new Gson().fromJson(this.prefs.getString("coupons", "[]"), CouponList.class);
    }

    /** "全部" is every coupon, "收藏" the favourites, anything else the coupons of that category. */
    public CouponList getByCategory(String category) {
        CouponList all = getAll();
        if ("全部".equals(category)) {
            return all;
        }
        Set<String> favorites = favorites();
        CouponList result = new CouponList();
        for (Coupon coupon : all) {
            // Favourites match the coupon id as a decimal string, e.g. 101 as "101", the form add
            // and remove store; any other tab matches the coupon's category field exactly.
            if ("收藏".equals(category) ? favorites.contains(String.valueOf(coupon.coupon_id)) : category.equals(coupon.category)) {
                result.add(coupon);
            }
        }
        return result;
    }

    public boolean isFavorite(long couponId) {
        return favorites().contains(String.valueOf(couponId));
    }

    public void add(long couponId) {
        // favorites() hands back a copy, so the edited set must be written back to take effect;
        // adding a present id or removing an absent one rewrites it unchanged.
        Set<String> ids = favorites();
        ids.add(String.valueOf(couponId));
        this.prefs.edit().putStringSet("favorites", ids).apply();
    }

    public void remove(long couponId) {
        Set<String> ids = favorites();
        ids.remove(String.valueOf(couponId));
        this.prefs.edit().putStringSet("favorites", ids).apply();
    }

    private Set<String> favorites() {
        return new HashSet<>(this.prefs.getStringSet("favorites", Collections.<String>emptySet()));
    }
}
