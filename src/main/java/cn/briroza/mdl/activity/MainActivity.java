/*
 * Adds a CouponFragment to the content area on a fresh start only; after recreation the fragment
 * manager restores the existing one.
 */
package cn.briroza.mdl.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the coupon screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new CouponFragment()).commit();
        }
    }
}
