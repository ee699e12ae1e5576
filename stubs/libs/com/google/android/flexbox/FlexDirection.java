// Stand-in for the flexbox-layout library (not served here): main-axis directions; only ROW (left to right,
// wrapping into rows) is laid out here.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
