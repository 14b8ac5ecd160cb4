package com.example.lechensdktest;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.PublisherServer;
import host.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashOpensMainActivity() throws Exception {
        PublisherServer.startForApp(RuntimeEnvironment.getApplication());
        Activity started = UnityHost.launch();
        assertTrue(started instanceof MainActivity);
    }
}
