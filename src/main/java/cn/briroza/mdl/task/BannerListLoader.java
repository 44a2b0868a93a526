/*
 * Downloads the banner list JSON at the given address and parses it into a BannerList through
 * JsonLoader.
 */
package cn.briroza.mdl.task;

import android.content.Context;

import cn.briroza.mdl.model.BannerList;

/**
 * Downloads the banner list.
 */
public class BannerListLoader extends JsonLoader<BannerList> {

    public BannerListLoader(Context context, String url) {
        super(url, BannerList.class);
    }
}
