/*
 * Receives X5 web-engine startup callbacks for MainActivity, logging only whether the view
 * initialisation succeeded.
 */
package com.telsanex.pinterclub;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {
    final MainActivity mainActivity;

    X5InitCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onViewInitFinished(boolean b) {
        // The flag is written to the debug log under tag "app"; no other action depends on it.
        Log.d("app", " onViewInitFinished is " + b);
    }

    @Override
    public void onCoreInitFinished() {

    }
}
