/*
 * Toggles one coupon's favourite state from the star on its list row.
 */
package cn.briroza.mdl.activity;

import android.view.View;

import cn.briroza.mdl.widget.FavoriteToast;
import cn.briroza.mdl.widget.MImageView;

class StarClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    final MImageView starView;
    final long couponId;

    StarClickListener(CouponListAdapter adapter, MImageView starView, long couponId) {
        this.adapter = adapter;
        this.starView = starView;
        this.couponId = couponId;
    }

    @Override
    public void onClick(View view) {
        // The state before the click decides the action. If unchecked, the id is added and a toast
        // is shown. If checked, the id is removed and the current category is reloaded, so in the
        // favourites tab the row disappears.
        if (!this.starView.isChecked()) {
            this.adapter.favoriteStore.add(this.couponId);
            FavoriteToast.make(this.adapter.context).show();
        } else {
            this.adapter.favoriteStore.remove(this.couponId);
            this.adapter.owner.loadCoupons(this.adapter.owner.currentCategory);
        }

        // The flip comes after the store update, so the isChecked test above still sees the state
        // from before the click.
        this.starView.setChecked(!this.starView.isChecked());
    }
}
