/*
 * Stand-in for the JC ad-channel SDK proxy, no ad service: ads load through a WeakHandler
 * message on the main looper and show at once; lifecycle calls are only logged.
 */
package com.jc.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.i.WeakHandler;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

public class JCSDKProxy {

    private static final String TAG = "JCSDKProxy";
    private static final int INTER = 1;
    private static final int VIDEO = 2;

    private static Activity activity;
    private static ProxyChannelSDKListener listener;
    private static boolean interReady;
    private static boolean videoReady;

    private static final WeakHandler.MessageListener ON_LOADED = new WeakHandler.MessageListener() {
        @Override
        public void onMessage(Message msg) {
            if (msg.what == INTER) {
                interReady = true;
                listener.onChannelRequestInterSuccess();
            } else {
                videoReady = true;
                listener.onChannelRequestVideoSuccess();
            }
        }
    };
    private static final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), ON_LOADED);

    public static void requestPermission(Activity activity) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }

    public static void init(Activity activity, ProxyChannelSDKListener listener) {
        JCSDKProxy.activity = activity;
        JCSDKProxy.listener = listener;
        listener.onChannelSDKInitSuccess();
    }

    public static void showBanner() {
        listener.onChannelShowBannerSuccess();
    }

    public static void requestInterAd() {
        handler.sendEmptyMessage(INTER);
    }

    public static void requestVideo() {
        handler.sendEmptyMessage(VIDEO);
    }

    public static boolean isInterAdReady() {
        return interReady;
    }

    public static boolean isRewardVideoReady() {
        return videoReady;
    }

    public static void showInterAd() {
        if (!interReady) {
            listener.onChannelShowInterFailure("1", "no inter ad loaded");
            return;
        }
        interReady = false;
        listener.onChannelShowInterSuccess();
        listener.onChannelInterClosed();
    }

    public static void showRewardVideo() {
        if (!videoReady) {
            listener.onChannelShowVideoFailure("1", "no video loaded");
            return;
        }
        videoReady = false;
        listener.onChannelShowVideoSuccess();
        listener.onChannelRewarded(true);
        listener.onChannelVideoClosed();
    }

    public static void exitGame() {
        activity.finish();
    }

    public static void onCreate(Bundle savedInstanceState) { Log.d(TAG, "onCreate"); }

    public static void onStart() { Log.d(TAG, "onStart"); }

    public static void onResume() { Log.d(TAG, "onResume"); }

    public static void onPause() { Log.d(TAG, "onPause"); }

    public static void onStop() { Log.d(TAG, "onStop"); }

    public static void onRestart() { Log.d(TAG, "onRestart"); }

    public static void onDestroy() { Log.d(TAG, "onDestroy"); }

    public static void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult"); }

    public static void onSaveInstanceState(Bundle outState) { Log.d(TAG, "onSaveInstanceState"); }

    public static void onWindowFocusChanged(boolean hasFocus) { Log.d(TAG, "onWindowFocusChanged"); }

    public static void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged"); }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult");
    }
}
