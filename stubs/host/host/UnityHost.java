package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Unity host's part (the game engine that calls the app): a Robolectric run
 * that starts the publisher replacement, launches the manifest's launcher activity, follows it to
 * MainActivity, answers the permission request, and calls MainActivity's Unity-facing methods by
 * name as the game does, printing the app's log and each UnitySendMessage. It asserts nothing.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        PublisherServer.startForApp(RuntimeEnvironment.getApplication());
        Activity main = launch();
        answerPermissions(main, true);
        awaitMessage("InitSuccess");

        call(main, "login");
        awaitMessage("LoginSuccess");
        call(main, "setRoleInfosetRoleInfo", "createRole", "0520111", "灭霸一号", 1, "1", "灭霸一区",
                0, 0, "复仇者联盟", 1125050420L, System.currentTimeMillis() / 1000);
        System.out.println("hasAd -> " + call(main, "hasAd"));
        call(main, "showAd");
        await(() -> ShadowAlertDialog.getLatestAlertDialog());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMessage("AdsFinish");

        call(main, "pay", "p001", "60钻石", 1, 600, "60钻石", "order-extra-1", "0520111", "灭霸一号",
                1, "1", "灭霸一区", 0, 0, "复仇者联盟", 1125050420L, System.currentTimeMillis() / 1000);
        awaitMessage("PayError");
        System.out.println("GetChannel -> " + call(main, "GetChannel"));
        call(main, "loginOut");
        awaitMessage("LoginOut");
        call(main, "exitGame");
        await(main::isFinishing);
        System.out.println("MainActivity finishing: " + main.isFinishing());
    }

    /** Launches the manifest's launcher activity and follows it to the activity it starts. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Answers the activity's last permission request, granting or refusing all. */
    public static void answerPermissions(Activity activity, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest request = await(() -> shadowOf(activity).getLastRequestedPermission());
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Calls a method by name, as the game does through the engine. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(target, args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Waits for the game message with the given method name and gives its text. */
    public static String awaitMessage(String method) throws Exception {
        String prefix = "GameManager(Clone)." + method + "(";
        return await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg.substring(prefix.length(), item.msg.length() - 1);
                }
            }
            return null;
        });
    }

    /** Runs the main looper and lets background work go on until the value is there (and not false). */
    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        Log.e("UnityHost", "timed out");
        throw new AssertionError("timed out waiting");
    }
}
