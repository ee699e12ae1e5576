/*
 * Fragment that inflates first_fragment, the home tab's layout, and sets up none of its views.
 */
package com.telsanex.pinterclub;

import android.view.View;

public class FiveFragment extends BaseFragment {

    @Override
    public void initView(View v) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.first_fragment;
    }
}
