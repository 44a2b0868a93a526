package com.qq.e.ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

/**
 * Stand-in for the ad SDK's banner (ads are not rebuilt here): a plain view that shows a
 * placeholder ad once loadAD() is called, and keeps what it was set to.
 */
public class BannerView extends TextView {
    public DownAPPConfirmPolicy downConfirmPolicy;
    public boolean showClose;
    public int refreshSeconds;

    public BannerView(Context context, ADSize size, String appId, String posId) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setDownConfirmPilicy(DownAPPConfirmPolicy policy) {
        this.downConfirmPolicy = policy;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        setBackgroundColor(0xFFFFE082);
        setText("广告");
    }

    public void destroy() {
        setText(null);
    }
}
