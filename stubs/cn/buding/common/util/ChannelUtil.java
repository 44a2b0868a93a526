package cn.buding.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the cn.buding.common library's channel helper (served by no registry): the app's
 * channel, the CHANNEL meta-data in its manifest.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
