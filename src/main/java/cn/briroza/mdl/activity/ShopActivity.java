package cn.briroza.mdl.activity;

import android.os.Bundle;

import cn.briroza.mdl.api.ApiUrls;

/**
 * The shop: the API server's shop page in the web view.
 */
public class ShopActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("extra_url", ApiUrls.getShopUrl());
        super.onCreate(savedInstanceState);
    }
}
