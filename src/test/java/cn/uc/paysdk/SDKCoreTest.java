/*
 * Robolectric tests that drive SDKCore's static entry points against a fresh Activity. They read
 * every outcome through one shared listener, which records each callback as a string such as "ok
 * 0" or "error <code> <message>". setUp resets ContextHelper, ModuleManager and SDKCore's cached
 * upgrade controller before each test. Module lists that a test writes into the activity's files
 * dir take effect only after a further ModuleManager.reload(). Asynchronous answers are waited for
 * with UnityHost.await until the list holds the expected number of entries.
 */
package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.module.ModuleManager;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.UpgradeController;
import cn.uc.paysdk.util.ContextHelper;
import cn.uc.paysdk.util.NativeLoader;

import host.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import paymodule.PayModule;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {
    private Activity activity;
    /**
     * Callbacks may arrive on other threads while the test polls this list, so it uses a list that
     * allows concurrent add and read.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * The response object is dropped, so assertions compare only against the exact strings built
     * here.
     */
    private final SDKCallbackListener listener = new SDKCallbackListener() {
        @Override
        public void onSuccessful(int code, Response response) {
            results.add("ok " + code);
        }

        @Override
        public void onErrorResponse(SDKError error) {
            results.add("error " + error.getCode() + " " + error.getMessage());
        }
    };

    /** A module of the test's own: CheckAndDownload "downloads" a list naming it as core and answers 1. */
    public static class UpgradingModule implements IDispatcher {
        @Override
        public void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener) {
            // On CheckAndDownload it writes the downloaded list naming itself for InitSdk and
            // answers 1; upgradeInstallsDownloadedModules then expects this class to answer 77 for
            // the later command.
            if (command == Commands.CheckAndDownload) {
                writeList(activity, UpgradeController.DOWNLOADED_LIST, "InitSdk=" + UpgradingModule.class.getName());
                listener.onSuccessful(1, null);
            } else {
                listener.onSuccessful(77, null);
            }
        }
    }

    /**
     * setup() creates, starts and resumes the activity; reload rebuilds ModuleManager's state for
     * it, and tests call reload again after writing a module list.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHelper.init(activity);
        ModuleManager.reload();
        // Each test has its own files dir, so the controller made for an earlier test's activity is dropped
        ReflectionHelpers.setStaticField(SDKCore.class, "sUpgradeCtrl", null);
    }

    /**
     * Writes text under the activity's files dir, creating parent folders; IO failures are
     * rethrown unchecked so this can be called from IDispatcher.invoke, which declares no checked
     * exceptions.
     */
    private static void writeList(Activity activity, String path, String text) {
        File file = new File(activity.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Intent params() {
        return new Intent().putExtra("game_id", "1001").putExtra("log_server", "http://127.0.0.1:1/log");
    }

    /**
     * Blocks until at least count callbacks are recorded, then returns the count-th one, so
     * await(2) gives results.get(1).
     */
    private String await(int count) throws Exception {
        UnityHost.await(() -> results.size() >= count);
        return results.get(count - 1);
    }

    /**
     * After the required "ok 0" the list is cleared, so a test's own callbacks start again at
     * await(1).
     */
    private void init() throws Exception {
        SDKCore.initSDK(activity, params(), listener);
        assertEquals("ok 0", await(1));
        results.clear();
    }

    @Test
    public void initLoadsNativeStartsServiceAndLogs() throws Exception {
        assertEquals(0, NativeLoader.load(activity, new Bundle()));
        init();
        assertEquals(SDKService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/log", CommonVars.LOG_SERVER);
        File logFile = new File(activity.getFilesDir(), "shell_logs");
        String log = UnityHost.await(() -> {
            String text = new String(Files.readAllBytes(logFile.toPath()));
            return text.contains("init:|suc|1001") ? text : null;
        });
        assertTrue(log, log.contains("init.start:|suc|1001") && !log.contains("fail"));
    }

    @Test
    public void initErrors() throws Exception {
        SDKCore.initSDK(activity, null, listener);
        assertEquals(-258, Integer.parseInt(await(1).split(" ")[1]));
        writeList(activity, ModuleManager.MODULE_LIST, "Pay=" + PayModule.class.getName());
        ModuleManager.reload();
        SDKCore.initSDK(activity, params(), listener);
        assertEquals("error 0 加载模块失败!", await(2));
    }

    @Test
    public void upgradeInstallsDownloadedModules() throws Exception {
        writeList(activity, ModuleManager.MODULE_LIST, "InitSdk=" + PayModule.class.getName()
                + "\nCheckAndDownload=" + UpgradingModule.class.getName());
        ModuleManager.reload();
        SDKCore.initSDK(activity, params(), listener);
        assertEquals("ok 77", await(1));
        assertTrue(ModuleManager.getInstance().getCoreModule() instanceof UpgradingModule);
    }

    @Test
    public void payUnpaidAndPaidThenExitStopsService() throws Exception {
        init();
        SDKCore.pay(activity, params(), listener);
        assertEquals("error " + PayModule.UNPAID + " 支付未完成", await(1));
        PayModule.setPaid(true);
        try {
            SDKCore.pay(activity, params(), listener);
            assertEquals("ok " + PayModule.PAID, await(2));
        } finally {
            PayModule.setPaid(false);
        }
        assertEquals(2, results.size());
        SDKCore.exitSDK(activity);
        assertEquals(SDKService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void payErrors() throws Exception {
        SDKCore.pay(null, params(), listener);
        SDKCore.pay(activity, null, listener);
        SDKCore.pay(activity, new Intent(), listener);
        ContextHelper.init(null);
        ModuleManager.reload();
        SDKCore.pay(activity, params(), listener);
        assertEquals("[error 4101 context is null, error 4102 intent is null, error 4103 params is null, "
                + "error 4097 SDK未初始化成功，请重新初始化!]", results.toString());
    }

    @Test
    public void jsPayAnswersUnpaid() throws Exception {
        SDKCore.jsPay(activity, "{\"amount\":600}", params(), listener);
        assertEquals("ok " + PayModule.PAGE_OPENED, await(1));
        assertEquals("error " + PayModule.UNPAID + " 支付未完成", await(2));
    }

    @Test
    public void jsPayErrors() throws Exception {
        SDKCore.jsPay(activity, "", params(), listener);
        SDKCore.jsPay(activity, "{}", null, listener);
        assertEquals("[error 4096 PayInfo数据为空!, error 4096 初始化Intent对象为空!]", results.toString());
        writeList(activity, ModuleManager.MODULE_LIST, "InitSdk=" + PayModule.class.getName());
        ModuleManager.reload();
        SDKCore.jsPay(activity, "{}", params(), listener);
        assertEquals("error 0 获取不到初始化函数!", await(3));
    }

    @Test
    public void exitBeforePayDoesNothing() {
        CommonVars.context = null;
        SDKCore.exitSDK(activity);
        assertNull(shadowOf(activity.getApplication()).getNextStoppedService());
    }
}
