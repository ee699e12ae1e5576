package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input for a six-digit recommend code (a member number); works as PhoneCodeEditText, whose
 * OnInputListener it shares.
 */
public class RecommendCodeEditText extends PhoneCodeEditText {

    public RecommendCodeEditText(Context context) {
        super(context);
    }

    public RecommendCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
