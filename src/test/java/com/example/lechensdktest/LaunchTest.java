/*
 * Robolectric tests checking that the launch path reaches MainActivity: once through
 * UnityHost.launch with the local publisher server running, and once from a SplashActivity whose
 * image list begins with an image that cannot be opened.
 */
package com.example.lechensdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import host.PublisherServer;
import host.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashOpensMainActivity() throws Exception {
        PublisherServer.startForApp(RuntimeEnvironment.getApplication());
        Activity started = UnityHost.launch();
        assertTrue(started instanceof MainActivity);
    }

    @Test
    public void splashGoesOnPastAnImageThatCannotBeOpened() throws Exception {
        // Only onCreate has run, so imgPaths can be changed before start and resume; the missing
        // image is put first.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        List<String> paths = ReflectionHelpers.getField(controller.get(), "imgPaths");
        paths.add(0, "XMSplash/missing.png");
        controller.start().resume();
        Intent next = UnityHost.await(() -> shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
