/*
 * Callback contract: an implementer receives one string tag per call.
 */
package com.telsanex.pinterclub.X5WebView;

public interface WebViewJavaScriptFunction  {


    void onJsFunctionCalled(String tag);

}
