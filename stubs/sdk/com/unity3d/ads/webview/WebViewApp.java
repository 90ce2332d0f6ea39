package com.unity3d.ads.webview;

/**
 * Stand-in for the Unity Ads SDK: the web view app that renders ads. The stand-in runs none, so
 * there is no current app.
 */
public class WebViewApp {

    public static WebViewApp getCurrentApp() {
        return null;
    }
}
