package cn.buding.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the cn.buding.common library's toast (served by no registry): a plain toast.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
