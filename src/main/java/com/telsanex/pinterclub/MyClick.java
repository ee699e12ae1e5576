package com.telsanex.pinterclub;

import android.view.View;

/**
 * Click listener whose subclasses implement mClick.
 */
public abstract class MyClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        mClick(v);
    }

    public abstract void mClick(View v);
}
