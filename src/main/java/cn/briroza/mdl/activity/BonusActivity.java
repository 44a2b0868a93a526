package cn.briroza.mdl.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.briroza.mdl.api.ApiUrls;
import cn.briroza.mdl.task.JsonLoader;

/**
 * Takes the app's bd-coupon links (bd-coupon://bonus/ID) and claims that bonus from the API server;
 * BonusCallback reports the result and closes the activity.
 */
public class BonusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bonusId = getIntent().getData().getLastPathSegment();
        JsonLoader<Object> task = new JsonLoader<>(ApiUrls.getBonusUrl(bonusId), Object.class);
        task.setCallback(new BonusCallback(this));
        task.execute();
    }
}
