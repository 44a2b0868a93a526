package cn.buding.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the cn.buding.common library's browser helper (served by no registry): opens an
 * address in the browser.
 */
public class BrowserUtil {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
