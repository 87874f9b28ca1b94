/*
 * Robolectric tests that launch the app's launcher activity and check its behaviour mostly through
 * the log lines that the activity and the SDK proxy write, read back with ShadowLog. Each test
 * gets a fresh activity from launch(). click() clears the log, clicks one button and drains the
 * main looper, so its list holds only that click's messages, including those from ad loads the
 * proxy posts to the looper. Other tests cover the class-load button, the back key, lifecycle
 * forwarding and WeakHandler's weak listener.
 */
package demo.jc.com.mytestapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ab.ball.up.R;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.i.WeakHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

@RunWith(RobolectricTestRunner.class)
public class JCDEMOActivityTest {

    private Intent launcher;
    private ActivityController<JCDEMOActivity> controller;
    private JCDEMOActivity activity;

    @Before
    public void launch() {
        launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ab.ball.up");
        // setup() runs the activity through create, start and resume, so the permission request
        // and the SDK init have already happened when each test starts.
        controller = Robolectric.buildActivity(JCDEMOActivity.class, launcher).setup();
        activity = controller.get();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Without idle() the proxy's posted load message would never run, and a request button would
     * log nothing; without clear() the init lines from launch would show up too.
     */
    private List<String> click(int id) {
        ShadowLog.clear();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return log("JCDEMOActivity");
    }

    @Test
    public void launchInitsSdkAndShowsSixButtons() {
        assertEquals(JCDEMOActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(log("JCDEMOActivity").contains("channel init sdk success."));
        assertTrue(log("JCSDKProxy").contains("onCreate"));
        for (int id : new int[]{R.id.show_banner_btn, R.id.request_inter_btn, R.id.show_inter_btn,
                R.id.request_rewardvVideo_btn, R.id.show_rewardvVideo_btn, R.id.class_load}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void showBannerReportsSuccess() {
        assertEquals(List.of("channel show banner success."), click(R.id.show_banner_btn));
    }

    @Test
    public void requestInterShowsItOnceLoaded() {
        // The request posts INTER to the main looper, and idle() then runs ON_LOADED, which sets
        // interReady and calls onChannelRequestInterSuccess. The show and closed lines that follow
        // mean the activity shows the ad from inside that callback.
        assertEquals(List.of("channel request inter success.", "channel show inter success.", "channel inter closed."),
                click(R.id.request_inter_btn));
    }

    @Test
    public void requestVideoShowsAndRewardsOnceLoaded() {
        assertEquals(List.of("channel request video success.", "channel show video success.",
                "channel rewarded---true", "channel video closed"), click(R.id.request_rewardvVideo_btn));
    }

    @Test
    public void showButtonsShowNothingWhenNoneIsLoaded() {
        // Every successful show resets its ready flag to false, and nothing is requested in this
        // test, so both show buttons are expected to log nothing.
        assertEquals(List.of(), click(R.id.show_inter_btn));
        assertEquals(List.of(), click(R.id.show_rewardvVideo_btn));
    }

    @Test
    public void classLoadToastsSayHiFromTargetJar() throws Exception {
        File source = new File(activity.getCacheDir(), "com/jc/classloader/JCClassLoader.java");
        source.getParentFile().mkdirs();
        Files.writeString(source.toPath(), "package com.jc.classloader; public class JCClassLoader {"
                + " private String sayHi() { return \"hi from target.jar\"; } }");
        // run returns 0 on success and needs a JDK, as getSystemJavaCompiler gives null on a plain
        // JRE. With no -d option javac writes the class file beside its source, which is where the
        // jar entry is read from.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
        File jar = new File(Environment.getExternalStorageDirectory(), "target.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("com/jc/classloader/JCClassLoader.class"));
            out.write(Files.readAllBytes(new File(source.getParent(), "JCClassLoader.class").toPath()));
        }
        // While the jar sits only at the root of external storage, a click is expected to show no
        // toast and not finish the activity.
        click(R.id.class_load);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(jar.renameTo(new File(activity.getExternalFilesDir(null), "target.jar")));
        click(R.id.class_load);
        // sayHi is private, so this text means the activity reached that method in the jar once
        // the jar was moved into its external files directory.
        assertEquals("hi from target.jar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyExitsGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndSystemCallsAreHandedOnToSdk() {
        ShadowLog.clear();
        controller.pause().stop().restart().start().resume().newIntent(new Intent()).saveInstanceState(new Bundle());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        // The second pause and stop lead into destroy, so onPause and onStop are logged twice;
        // containsAll checks neither order nor count, so the repeats do not matter.
        assertTrue(log("JCSDKProxy").containsAll(List.of("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onSaveInstanceState", "onActivityResult", "onWindowFocusChanged",
                "onConfigurationChanged", "onRequestPermissionResult", "onDestroy")));
    }

    @Test
    public void weakHandlerDropsMessagesOnceListenerIsGone() {
        List<Integer> handled = new ArrayList<>();
        WeakHandler.MessageListener listener = msg -> handled.add(msg.what);
        WeakHandler handler = new WeakHandler(listener);
        WeakReference<Object> probe = new WeakReference<>(listener);
        listener = null;
        // System.gc only requests a collection, so it is retried up to 50 times until the probe
        // clears. The lambda captures only handled, so once the local is nulled nothing in the
        // test holds the listener.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        assertNull(probe.get());
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), handled);
    }
}
