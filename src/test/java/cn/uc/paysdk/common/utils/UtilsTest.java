/*
 * Robolectric tests of the util classes in this package, all run against the shared test
 * Application. network() fakes the active connection through the ConnectivityManager shadow, and
 * the APN and log-upload checks read it. Log uploads go to a local LogServer, whose logs list
 * shows what actually arrived. The OpInfo test also checks that adds from several threads at once
 * keep one entry per tag.
 */
package cn.uc.paysdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.common.CommonVars;

import host.LogServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shadow factory takes no type name, so mTypeName is set by reflection; extraInfo carries
     * the APN text, and a null typeName leaves no active network at all.
     */
    private void network(String typeName, int type, String extraInfo) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extraInfo);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(typeName == null ? null : info);
    }

    @Test
    public void logUploadReachesServerAndSkipsWithoutNetwork() throws Throwable {
        LogServer server = new LogServer();
        try {
            Bundle params = new Bundle();
            params.putString("log_server", server.url());
            CommonVars.initVars(null, params);
            CommonVars.context = app;
            assertTrue(LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER, "pay.start|suc|1001"));
            assertEquals("[pay.start|suc|1001]", server.logs.toString());
            assertTrue(LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER, ""));
            network(null, 0, null);
            assertFalse(LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER, "lost"));
            assertEquals(1, server.logs.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void apnPrefixesMatchLongNamesFirst() {
        network("WIFI", ConnectivityManager.TYPE_WIFI, null);
        assertEquals("wifi", APNUtil.getApnName(app));
        assertFalse(APNUtil.needSetProxy(app));
        String[][] cases = {{"uniwap", "uniwap"}, {"3gnet", "3gnet"}, {"ctwap", "ctwap"}, {"wap.x", "wap"},
                {"internet", "wifi"}, {"net.y", "net"}};
        for (String[] c : cases) {
            network("MOBILE", ConnectivityManager.TYPE_MOBILE, c[0]);
            assertEquals(c[0], c[1], APNUtil.getApnName(app));
        }
    }

    @Test
    public void deviceAndSimInfo() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        assertArrayEquals(new String[] {"460", "01"}, DeviceInfoUtil.getMCCAndMNC(app));
        shadowOf(tm).setSimOperator("46");
        assertNull(DeviceInfoUtil.getMCCAndMNC(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertTrue(SIMCardInfoUtil.isSimExist(app));
        assertFalse(SIMCardInfoUtil.isSimWorking(app));
    }

    @Test
    public void storageFormatsAtMostMegabytes() {
        assertEquals("1000", StorageUtil.formatSize(1000));
        assertEquals("2KB", StorageUtil.formatSize(2048));
        assertEquals("3764MB", StorageUtil.formatSize(3947753472L));
    }

    @Test
    public void packageLookups() throws Exception {
        assertTrue(PackageUtil.isPackageInstalled(app, app.getPackageName()));
        assertFalse(PackageUtil.isPackageInstalled(app, PackageUtil.WEIXIN_PACKAGE_NAME));
        assertEquals("1.0", PackageUtil.getPackageVersionName(app, app.getPackageName()));
        assertEquals(-1, PackageUtil.getPackageVersionCodeByName(app, ""));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        PackageUtil.installAPK(activity, apk.getPath(), 7);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(0, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void dateFormatRoundTrips() throws Exception {
        Date date = DateUtil.parse("20261212093000", "yyyyMMddHHmmss");
        assertEquals("2026-12-12 09:30", DateUtil.format(date, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void tracesKeepThirtyAndDumpOnce() throws Exception {
        for (int i = 0; i < 31; i++) {
            OpInfo op = new OpInfo();
            op.setFunc("f" + i);
            OpInfo.add("t1", op);
        }
        JSONObject trace = OpInfo.dumpTrace("t1");
        JSONArray traces = trace.getJSONArray("traces");
        assertEquals(30, traces.length());
        assertEquals("f1", traces.getJSONObject(0).getString("func"));
        assertEquals(0, OpInfo.dumpTrace().length());
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // The latch releases all four threads together so their adds overlap. Each of the 160000
        // distinct tags must then hold exactly one entry, so no add may be lost or doubled.
        CountDownLatch go = new CountDownLatch(1);
        List<Future<?>> adds = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            String prefix = "c" + t + "-";
            adds.add(pool.submit(() -> {
                go.await();
                for (int i = 0; i < 40000; i++) {
                    OpInfo.add(prefix + i, new OpInfo());
                }
                return null;
            }));
        }
        go.countDown();
        for (int t = 0; t < 4; t++) {
            adds.get(t).get(20, TimeUnit.SECONDS);
            for (int i = 0; i < 40000; i++) {
                assertEquals(1, OpInfo.dumpTrace("c" + t + "-" + i).getJSONArray("traces").length());
            }
        }
        pool.shutdown();
    }

    @Test
    public void nativeAssetPathAndCopy() {
        String src = NativeApi.getLoadSDKPath(app);
        assertTrue(src, src.startsWith("libugpsdk/") && src.endsWith("/libugpsdk.sdk"));
        String dst = NativeApi.getSoFullPath(app);
        assertTrue(NativeApi.copyFileFromAssets(app, src, dst));
        assertTrue(new File(dst).length() > 0);
        assertFalse(NativeApi.copyFileFromAssets(app, "libugpsdk/none.sdk", dst + ".none"));
    }
}
