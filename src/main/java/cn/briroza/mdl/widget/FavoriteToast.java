package cn.briroza.mdl.widget;

import android.content.Context;
import android.widget.Toast;

import cn.buding.common.widget.CustomToast;

/**
 * The toast shown when a coupon is added to the favourites.
 */
public class FavoriteToast {

    public static Toast make(Context context) {
        return CustomToast.makeText(context, "已加入收藏", Toast.LENGTH_SHORT);
    }
}
