/*
 * Before each test it installs a listener that records every callback and brings LimelightActivity
 * through setup; after each test it tears the activity down and clears the listener. Subclasses
 * read callbacks and activity, and call idle() to run whatever was posted to the main looper.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts LimelightActivity as Android does and hands BridgeActivity a listener that records each
 * callback as "Name[arg, ...]", the way the Unity host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    /**
     * Synchronized because callbacks can be added from background threads while the test thread
     * reads the list, as in the ping test.
     */
    protected final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
    protected ActivityController<LimelightActivity> controller;
    protected LimelightActivity activity;

    @Before
    public void startGame() {
        BridgeActivity.setCallbackListener((BridgeActivityInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {BridgeActivityInterface.class},
                (proxy, method, args) -> {
                    // Object methods such as toString, equals and hashCode go to the test
                    // instance, so they are neither recorded nor broken.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    // Arrays.toString renders the arguments as "[a, b]", which gives entries such
                    // as "onReviewCallBack[0, ok]". A call with no arguments renders as "null", as
                    // in showAdCallbacknull.
                    callbacks.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        // setup() carries the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(LimelightActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
        // The listener is static, so it is cleared here; otherwise it would keep recording into a
        // finished test's list.
        BridgeActivity.setCallbackListener(null);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
