/*
 * Renders the filtered coupon rows and a star toggle backed by FavoriteStore for each row. Rows
 * are grouped under headers that say whether each coupon can be used at the current server time.
 * Availability compares that time, as an HHmm number, with the coupon's "start,end" period string.
 * setCoupons copies the given list into the adapter's own.
 */
package cn.briroza.mdl.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.buding.common.util.StringUtil;
import cn.buding.common.widget.AsyncImageView;
import cn.briroza.mdl.R;
import cn.briroza.mdl.model.CouponList;
import cn.briroza.mdl.model.CouponList.Coupon;
import cn.briroza.mdl.util.FavoriteStore;
import cn.briroza.mdl.util.ServerTime;
import cn.briroza.mdl.widget.MImageView;

import java.util.Calendar;

class CouponListAdapter extends BaseAdapter {
    Context context;
    /**
     * StarClickListener reads it to add or remove favourites.
     */
    FavoriteStore favoriteStore;
    /**
     * StarClickListener uses it to reload the list after an unstar.
     */
    final CouponFragment owner;
    private CouponList coupons = new CouponList();

    public CouponListAdapter(CouponFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.favoriteStore = FavoriteStore.getInstance(this.context);
    }

    // 将 "HHmm" 格式化为 "HH:mm"
    private static String formatTime(String time) {
        // Splits before the last two characters, so "930" becomes "9:30" and "1400" becomes
        // "14:00". The input needs at least two characters.
        return time.substring(0, time.length() - 2) + ":" + time.substring(time.length() - 2);
    }

    private boolean isAvailableNow(Coupon coupon) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTime.now());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Packs the clock into one HHmm integer, for example 14:05 becomes 1405, so it can be
        // compared numerically with the period bounds.
        int now = minute + hour * 100;
        String periods = coupon.getCsv_valid_time_periods();
        if (StringUtil.isNotEmpty(periods)) {
            // Uses only the first two fields, and both bounds are inclusive. For example,
            // "1030,1400" with now at 1405 means the coupon is unavailable, and with now at 1400
            // it is available.
            String[] parts = periods.split(",");
            if (parts != null && parts.length >= 2) {
                int start = Integer.valueOf(parts[0]);
                int end = Integer.valueOf(parts[1]);
                if (start <= now && now <= end) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null list is ignored. Otherwise the contents are copied, so later changes to the caller's
     * list do not show until the next call.
     */
    public void setCoupons(CouponList couponList) {
        if (couponList != null) {
            this.coupons.clear();
            this.coupons.addAll(couponList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < this.coupons.size() ? this.coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old state, so both branches below set the header's visibility
        // and colour explicitly.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.list_item_coupon, null);
        }

        Coupon coupon = this.coupons.get(position);
        if (coupon != null) {
            View separateView = convertView.findViewById(R.id.rl_separate);
            TextView separateText = convertView.findViewById(R.id.tv_separate);
            // The first row, and each row whose availability differs from the row above, shows a
            // header naming its availability.
            if (position == 0 || this.isAvailableNow(coupon) != this.isAvailableNow(this.coupons.get(position - 1))) {
                separateView.setVisibility(View.VISIBLE);
                if (this.isAvailableNow(coupon)) {
                    separateText.setText("当前时段可用");
                    separateText.setTextColor(Color.BLACK);
                } else {
                    separateText.setTextColor(Color.parseColor("#f0746a"));
                    separateText.setText("当前时段不可用");
                }
            } else {
                separateText.setTextColor(Color.BLACK);
                separateView.setVisibility(View.GONE);
            }

            bindCoupon(convertView, coupon);
            // The listener captures this row's id and star view, so a recycled row gets a new
            // listener for its new coupon.
            long couponId = coupon.getCoupon_id();
            boolean favorite = this.favoriteStore.isFavorite(coupon.getCoupon_id());
            MImageView starView = convertView.findViewById(R.id.miv_star);
            starView.setChecked(favorite);
            starView.setOnClickListener(new StarClickListener(this, starView, couponId));
        }

        return convertView;
    }

    // 展示优惠券的图片、名称、价格和时段，列表行和详情页共用
    static void bindCoupon(View convertView, Coupon coupon) {
        AsyncImageView imageView = convertView.findViewById(R.id.aiv_coupon);
        imageView.setImageUrlAndLoad(coupon.getSmall_pic_url());
        TextView nameText = convertView.findViewById(R.id.tv_name);
        TextView priceText = convertView.findViewById(R.id.tv_price);
        nameText.setText(coupon.getTitle());
        priceText.setText("￥" + coupon.getPrice_info());
        TextView timeText = convertView.findViewById(R.id.tv_time);
        // Cleared first so that a recycled row does not keep another coupon's time when this
        // coupon has no valid period.
        timeText.setText("");
        String periods = coupon.getCsv_valid_time_periods();
        if (StringUtil.isNotEmpty(periods)) {
            String[] parts = periods.split(",");
            if (parts != null && parts.length >= 2) {
                timeText.setText(formatTime(parts[0]) + "-" + formatTime(parts[1]));
            }
        }
    }
}
