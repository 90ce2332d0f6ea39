package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK: told when a rewarded video was watched to the end.
 */
public interface VideoListener {

    void onVideoCompleted();
}
