package cn.briroza.mdl.model;

import java.util.ArrayList;

/**
 * The banner list, named as the API's JSON names it.
 */
public class BannerList extends ArrayList<BannerList.Banner> {

    public static class Banner {
        public String banner_id;
        public String img;
        public String url;
        /** 0 in-app web view, 1 browser, 3 bd-coupon link. */
        public int type;
        public int position;

        public String getBanner_id() {
            return banner_id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }
    }
}
