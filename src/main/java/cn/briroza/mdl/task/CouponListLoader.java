/*
 * Downloads the coupon list JSON at the given address and parses it into a CouponList through
 * JsonLoader.
 */
package cn.briroza.mdl.task;

import android.content.Context;

import cn.briroza.mdl.model.CouponList;

/**
 * Downloads the coupon list.
 */
public class CouponListLoader extends JsonLoader<CouponList> {

    public CouponListLoader(Context context, String url) {
        super(url, CouponList.class);
    }
}
