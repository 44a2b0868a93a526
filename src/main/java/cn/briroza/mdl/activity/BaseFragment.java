/*
 * Base for single-layout fragments: onCreateView stores the host activity, inflates getLayoutId()
 * unattached, keeps that root for findView, then calls onInitViews, so both context and findView
 * are ready inside onInitViews.
 */
package cn.briroza.mdl.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout that a subclass names and lets it look up its views in onInitViews.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private View rootView;

    protected abstract int getLayoutId();

    protected void onInitViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        onInitViews();
        return this.rootView;
    }

    protected View findView(int id) {
        return this.rootView.findViewById(id);
    }

    protected void startIntent(Intent intent) {
        startActivity(intent);
    }
}
