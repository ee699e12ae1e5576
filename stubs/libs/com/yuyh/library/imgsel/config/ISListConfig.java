// Stand-in for the yuyh image selector library (not served here): the picture list's settings, set through
// the Builder and read by ISListActivity from these plain fields (multiSelect/maxNum are only stored: the
// list always returns the one picture tapped).
package com.yuyh.library.imgsel.config;

import android.graphics.Color;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect, rememberSelected;
    public int btnBgColor = Color.GRAY, btnTextColor = Color.WHITE, statusBarColor = Color.BLACK;
    public int backResId, titleColor = Color.WHITE, titleBgColor = Color.DKGRAY, maxNum = 1;
    public String title = "图片";

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) { c.multiSelect = v; return this; }
        public Builder rememberSelected(boolean v) { c.rememberSelected = v; return this; }
        public Builder btnBgColor(int v) { c.btnBgColor = v; return this; }
        public Builder btnTextColor(int v) { c.btnTextColor = v; return this; }
        public Builder statusBarColor(int v) { c.statusBarColor = v; return this; }
        public Builder backResId(int v) { c.backResId = v; return this; }
        public Builder title(String v) { c.title = v; return this; }
        public Builder titleColor(int v) { c.titleColor = v; return this; }
        public Builder titleBgColor(int v) { c.titleBgColor = v; return this; }
        public Builder maxNum(int v) { c.maxNum = v; return this; }

        public ISListConfig build() { return c; }
    }
}
