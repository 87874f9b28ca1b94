/*
 * Runs a full-screen demo screen that drives the JCSDKProxy ad plugin. onCreate requests
 * permissions, initializes the proxy with a listener, forwards the creation call and then wires
 * six buttons. Five buttons request or show banner, interstitial and rewarded-video ads, and the
 * sixth loads a class from a separate jar through DexClassLoader. Every lifecycle, result,
 * permission and configuration callback goes to the matching static JCSDKProxy method after the
 * super call, and the back key starts the proxy's exit flow.
 */
package demo.jc.com.mytestapplication;

import ab.ball.up.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jc.plugin.JCSDKProxy;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class JCDEMOActivity extends Activity implements View.OnClickListener {

    private static final String LOGGER_TAG = "JCDEMOActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // has been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_jcdemo);

        Log.d(LOGGER_TAG, "run JCSDKProxy requestPermission.");
        JCSDKProxy.requestPermission(JCDEMOActivity.this);

        Log.d(LOGGER_TAG, "run JCSDKProxy init.");
        // The listener is registered here, before onCreate is forwarded and before any button can
        // issue a request, so every ad callback below has somewhere to go. Failure callbacks
        // receive a code and a message but log only a fixed text, so those details are not kept.
        JCSDKProxy.init(this, new ProxyChannelSDKListener() {

            @Override
            public void onChannelSDKInitSuccess() {
                Log.d(LOGGER_TAG, "channel init sdk success.");
            }

            @Override
            public void onChannelSDKInitFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel init sdk failure.");
            }

            @Override
            public void onChannelShowBannerSuccess() {
                Log.d(LOGGER_TAG, "channel show banner success.");
            }

            @Override
            public void onChannelShowBannerFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show banner failure");
            }

            @Override
            public void onChannelShowInterSuccess() {
                Log.d(LOGGER_TAG, "channel show inter success.");
            }

            @Override
            public void onChannelShowInterFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show inter failure.");
            }

            @Override
            public void onChannelRequestInterSuccess() {
                Log.d(LOGGER_TAG, "channel request inter success.");
                // A successful request leads straight to display. The interstitial is shown as
                // soon as the proxy reports it ready, so pressing the request button alone is
                // enough to show it.
                if (JCSDKProxy.isInterAdReady()) {
                    JCSDKProxy.showInterAd();
                }
            }

            @Override
            public void onChannelRequestInterFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel request inter failure.");
            }

            @Override
            public void onChannelInterClosed() {
                Log.d(LOGGER_TAG, "channel inter closed.");
            }

            @Override
            public void onChannelShowVideoSuccess() {
                Log.d(LOGGER_TAG, "channel show video success.");
            }

            @Override
            public void onChannelShowVideoFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel show video failure.");
            }

            @Override
            public void onChannelRequestVideoSuccess() {
                Log.d(LOGGER_TAG, "channel request video success.");
                // This follows the same pattern as the interstitial: a loaded rewarded video plays
                // at once if ready, and the reward outcome arrives later through
                // onChannelRewarded.
                if (JCSDKProxy.isRewardVideoReady()) {
                    JCSDKProxy.showRewardVideo();
                }
            }

            @Override
            public void onChannelRequestVideoFailure(String code, String msg) {
                Log.e(LOGGER_TAG, "channel request video failure.");
            }

            @Override
            public void onChannelRewarded(boolean verify) {
                // verify is only logged; nothing here grants or checks a reward.
                Log.d(LOGGER_TAG, "channel rewarded---" + verify);
            }

            @Override
            public void onChannelVideoClosed() {
                Log.d(LOGGER_TAG, "channel video closed");
            }
        });

        Log.d(LOGGER_TAG, "run JCSDKProxy oncreate.");
        JCSDKProxy.onCreate(savedInstanceState);

        // Buttons are wired last, so no click can reach JCSDKProxy before init and onCreate have
        // been called on it.
        initView();
    }

    private void initView(){
        // The ids come from a different package's R class than the layout set in onCreate. Each id
        // must exist in that layout, or findViewById returns null and the setOnClickListener call
        // throws.
        Button bannerBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.show_banner_btn);
        bannerBtn.setOnClickListener(this);

        Button requestInterBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.request_inter_btn);
        requestInterBtn.setOnClickListener(this);

        Button requestVideoBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.request_rewardvVideo_btn);
        requestVideoBtn.setOnClickListener(this);

        Button showInterBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.show_inter_btn);
        showInterBtn.setOnClickListener(this);

        Button showVideoBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.show_rewardvVideo_btn);
        showVideoBtn.setOnClickListener(this);

        Button classLoadBtn = findViewById(com.mpexternal.taxisim2019.nubia.R.id.class_load);
        classLoadBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // One listener serves all six buttons, dispatched on view id; an unmatched id does
        // nothing.
        switch (v.getId()) {
            case com.mpexternal.taxisim2019.nubia.R.id.show_banner_btn:
                JCSDKProxy.showBanner();
                break;
            case com.mpexternal.taxisim2019.nubia.R.id.request_inter_btn:
                JCSDKProxy.requestInterAd();
                break;
            case com.mpexternal.taxisim2019.nubia.R.id.request_rewardvVideo_btn:
                JCSDKProxy.requestVideo();
                break;
            case com.mpexternal.taxisim2019.nubia.R.id.show_inter_btn:
                // The show buttons check readiness first, so pressing one before the ad has loaded
                // does nothing and gives no message.
                if (JCSDKProxy.isInterAdReady()) {
                    JCSDKProxy.showInterAd();
                }
                break;
            case com.mpexternal.taxisim2019.nubia.R.id.show_rewardvVideo_btn:
                if (JCSDKProxy.isRewardVideoReady()) {
                    JCSDKProxy.showRewardVideo();
                }
                break;
            case com.mpexternal.taxisim2019.nubia.R.id.class_load:
                loadJar();
                break;
        }
    }

    /**
     * Loads target.jar from this app's own external files folder, logs the declared methods of
     * its JCClassLoader class and shows the result of sayHi() in a toast.
     */
    private void loadJar(){
        // The jar is read from the app's external files folder. The optimized output goes to a
        // private app folder named dex, which getDir creates if it is absent.
        File jar = new File(getExternalFilesDir(null), "target.jar");
        File tmp = getDir("dex", MODE_PRIVATE);
        Class<?> loadedClass = null;
        // No native library path is given, and the app's own class loader is the parent. Under
        // parent-first delegation, classes the app already has are taken from the parent rather
        // than from the jar.
        DexClassLoader dexClassLoader = new DexClassLoader(jar.getAbsolutePath(), tmp.getAbsolutePath(), null,
                JCDEMOActivity.this.getClassLoader());
        try {
            loadedClass = dexClassLoader.loadClass("com.jc.classloader.JCClassLoader");
            Method[] methods = loadedClass.getDeclaredMethods();
            // Every declared method of the loaded class is logged, private ones included, before
            // sayHi is looked up.
            for(int i= 0; i <methods.length; i++){
                Log.e("反射方法:",methods[i].toString());
            }
            // sayHi must take no arguments and return a String, and the class needs an accessible
            // no-argument constructor for newInstance. Any mismatch, a missing jar or a missing
            // class lands in the catch, which only prints the stack trace, so no toast appears.
            Method sayHi = loadedClass.getDeclaredMethod("sayHi");
            sayHi.setAccessible(true);
            String greeting = (String) sayHi.invoke(loadedClass.newInstance());
            Toast.makeText(JCDEMOActivity.this,greeting,Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then the proxy method of the same name, so
        // the plugin sees the same sequence of events as the activity.
        JCSDKProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCSDKProxy.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JCSDKProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        JCSDKProxy.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JCSDKProxy.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JCSDKProxy.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JCSDKProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCSDKProxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JCSDKProxy.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JCSDKProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to JCSDKProxy.exitGame. Returning true stops the default
        // handling that would finish the activity, so leaving is up to the proxy, while other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JCSDKProxy.exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JCSDKProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are passed on unchanged to the proxy, whose method name drops the s.
        JCSDKProxy.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
