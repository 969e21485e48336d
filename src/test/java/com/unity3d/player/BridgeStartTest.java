package com.unity3d.player;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BridgeStartTest extends BridgeTestBase {

    @Test
    public void theLauncherActivityIsTheRunningInstance() {
        assertSame(activity, UnityPlayerActivity.getInstance());
        assertNotEquals("", BridgeActivity.getDeviceProperty("fcmToken"));
    }
}
