/*
 * Robolectric tests of MainActivity's game-facing methods. Each method is invoked by name with
 * UnityHost.call, and replies are read back by message name with awaitMessage. Every test runs
 * against the local PublisherServer registered from the app's XMConfig. Tests force failures by
 * changing the registered App's fields or the server's token set before the request that reads
 * them. Static flags on UCGameSdk are set and reset within the tests that use them.
 */
package com.example.lechensdktest;

import static host.UnityHost.awaitMessage;
import static host.UnityHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.Base64;

import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.MetaConfig;
import com.brireren.sdk.http.XmRequest;
import com.sun.net.httpserver.HttpServer;

import host.PublisherServer;
import host.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PublisherServer server;
    private PublisherServer.App app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // startForApp starts the server only once but puts a fresh App for this appId on each
        // call, so one test's changes to app do not carry into the next.
        server = PublisherServer.startForApp(RuntimeEnvironment.getApplication());
        // Every registration comes from the same XMConfig, so the map holds this one app.
        app = server.apps.values().iterator().next();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Answering the permission request lets init run; "uc" in the message is the channel flag that
     * the server returns for this app.
     */
    private void init() throws Exception {
        UnityHost.answerPermissions(main, true);
        assertEquals("onSuccess : uc", awaitMessage("InitSuccess"));
    }

    private void login() throws Exception {
        init();
        call(main, "login");
        awaitMessage("LoginSuccess");
    }

    /**
     * The extraInfo argument comes back as the PayFinish message, so each call uses a distinct
     * value.
     */
    private void pay(String extraInfo) throws Exception {
        call(main, "pay", "p1", "gem", 1, 600, "60 gems", extraInfo, "r1", "hero", 3, "1", "zone 1",
                0, 0, "party", 1125050420L, 1700000000L);
    }

    /**
     * True if any log line under the tag contains the text.
     */
    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReportsChannel() throws Exception {
        init();
        assertEquals("uc", call(main, "GetChannel"));
    }

    @Test
    public void initGoesOnWhenPermissionsRefused() throws Exception {
        UnityHost.answerPermissions(main, false);
        assertEquals("onSuccess : uc", awaitMessage("InitSuccess"));
    }

    /**
     * With a different app key on the server, the sign check fails, init reports InitError, and no
     * channel is known, so GetChannel gives "".
     */
    @Test
    public void refusedInitReportsErrorAndNoChannel() throws Exception {
        app.appKey = "another key";
        UnityHost.answerPermissions(main, true);
        assertEquals("init onError", awaitMessage("InitError"));
        assertEquals("", call(main, "GetChannel"));
    }

    /**
     * The server sends an ad id of "ad_<appId>", so hasAd is true; the dialog's positive button
     * leads to AdsFinish.
     */
    @Test
    public void adFinishButtonSendsAdsFinish() throws Exception {
        init();
        assertEquals(true, call(main, "hasAd"));
        call(main, "showAd");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMessage("AdsFinish");
    }

    /**
     * An empty ad id makes hasAd false, and showAd then opens no dialog.
     */
    @Test
    public void noAdIdShowsNoAd() throws Exception {
        app.adId = "";
        init();
        assertEquals(false, call(main, "hasAd"));
        call(main, "showAd");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The reply joins its fields with the literal text "split". The first field is the user id,
     * which the server cuts to 12 characters, and the fourth is the channel.
     */
    @Test
    public void loginSendsUserFields() throws Exception {
        init();
        call(main, "login");
        String[] fields = awaitMessage("LoginSuccess").split("split");
        assertEquals(4, fields.length);
        assertEquals(12, fields[0].length());
        assertEquals("uc", fields[3]);
    }

    /**
     * Clearing tokens makes the server refuse login; forcing the channel SDK's inited field to
     * false then gives a different LoginFailed message.
     */
    @Test
    public void refusedLoginsReportLoginFailed() throws Exception {
        init();
        server.tokens.clear();
        call(main, "login");
        assertEquals("onLoginFailed : token invaild", awaitMessage("LoginFailed"));
        ShadowLog.clear();
        ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "inited", false);
        call(main, "login");
        assertEquals("onLoginFailed : sdk not inited", awaitMessage("LoginFailed"));
    }

    /**
     * A one-off local server answers errno 1 with the request method as data, so the callback must
     * receive "GET".
     */
    @Test
    public void getRequestIsSentAsGet() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = ("{\"errno\":1,\"data\":\"" + exchange.getRequestMethod() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        try {
            String[] answer = new String[1];
            XmRequest.getInstance().get(main, "http://127.0.0.1:" + echo.getAddress().getPort() + "/", new HttpCallback() {
                @Override
                public void onHttpSuccess(String data) {
                    answer[0] = data;
                }

                @Override
                public void onHttpError(String msg) {
                    answer[0] = msg;
                }
            });
            assertEquals("GET", UnityHost.await(() -> answer[0]));
        } finally {
            echo.stop(0);
        }
    }

    /**
     * The method name is used as it stands. Type "levelUp" reaches the channel SDK's log, while
     * "rename" is refused with a toast and never forwarded.
     */
    @Test
    public void roleInfoGoesToChannelAndWrongTypeIsRefused() throws Exception {
        login();
        call(main, "setRoleInfosetRoleInfo", "levelUp", "r1", "hero", 2, "1", "zone 1", 0, 0, "party", 1L, 2L);
        assertTrue(logged("UCGameSdk", "roleId=r1"));
        call(main, "setRoleInfosetRoleInfo", "rename", "r2", "hero", 2, "1", "zone 1", 0, 0, "party", 1L, 2L);
        assertEquals("上传角色信息类型有误，请检查后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("UCGameSdk", "roleId=r2"));
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        init();
        call(main, "loginOut");
        pay("e0");
        assertEquals("未登录不能支付，请先登录", awaitMessage("PayError"));
    }

    /**
     * setPaid is static, so finally resets it; the unpaid pay ends in PayError, and the paid one
     * returns its extraInfo "e2" in PayFinish.
     */
    @Test
    public void payUnpaidFailsAndPaidFinishes() throws Exception {
        login();
        pay("e1");
        assertEquals("支付失败", awaitMessage("PayError"));
        UCGameSdk.setPaid(true);
        try {
            pay("e2");
            assertEquals("e2", awaitMessage("PayFinish"));
        } finally {
            UCGameSdk.setPaid(false);
        }
    }

    @Test
    public void logoutSendsLoginOut() throws Exception {
        login();
        call(main, "loginOut");
        assertEquals("onLogout : 退出登录", awaitMessage("LoginOut"));
    }

    /**
     * The exit is checked without waiting, so exitGame must finish the activity before it returns.
     */
    @Test
    public void exitGameFinishes() throws Exception {
        init();
        call(main, "exitGame");
        assertTrue(main.isFinishing());
    }

    /**
     * No init is needed; the negative button confirms, and finishing is awaited because it may
     * come later.
     */
    @Test
    public void gameExitExampleConfirmFinishes() throws Exception {
        call(main, "gameExitExample");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(UnityHost.await(main::isFinishing));
    }

    /**
     * Back does not finish the activity; after destroy, a login still reaches the channel SDK
     * ("event 4"), yet XmSdk no longer logs the success, so its listener was removed.
     */
    @Test
    public void lifecycleIsForwardedAndDestroyUnregisters() throws Exception {
        init();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(logged("XmSdk", "onPause") && logged("XmSdk", "onStop") && logged("XmSdk", "onDestroy"));
        XmSdk.getInstance().login(main);
        UnityHost.await(() -> logged("UCGameSdk", "event 4"));
        assertFalse(logged("XmSdk", "uc onLoginSucc"));
    }

    /**
     * sourceDir is pointed at a zip whose META-INF/XMCHANNEL entry is Base64 text, which
     * getMetaConfig must decode; getConfigContent reads assets and gives null for a missing one.
     */
    @Test
    public void metaConfigDecodesApkEntryAndReadsAssets() throws Exception {
        File apk = new File(main.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/XMCHANNEL"));
            zip.write(Base64.encode("channel=uc".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        }
        main.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("channel=uc", MetaConfig.getMetaConfig("XMCHANNEL"));
        assertTrue(MetaConfig.getConfigContent("XMConfig").contains("\"appKey\""));
        assertNull(MetaConfig.getConfigContent("missing"));
    }
}
