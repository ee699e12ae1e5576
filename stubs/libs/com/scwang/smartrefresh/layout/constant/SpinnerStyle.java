// Stand-in for the SmartRefreshLayout library (not served here): how a header moves; Translate = it slides
// down together with the content (the only style this stand-in draws).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
