package cn.briroza.mdl.model;

import java.util.ArrayList;

/**
 * The coupon list, named as the API's JSON names it.
 */
public class CouponList extends ArrayList<CouponList.Coupon> {

    public static class Coupon {
        public long coupon_id;
        public String title;
        public String price_info;
        public String small_pic_url;
        public String csv_valid_time_periods;
        /** The category tab it is listed under. */
        public String category;

        public long getCoupon_id() {
            return coupon_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice_info() {
            return price_info;
        }

        public String getSmall_pic_url() {
            return small_pic_url;
        }

        public String getCsv_valid_time_periods() {
            return csv_valid_time_periods;
        }
    }
}
