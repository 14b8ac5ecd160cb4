package cn.uc.gamesdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK (not rebuilt here). It answers each call
 * through the registered receivers' {@link Subscribe} methods: 1/2 init, 4 (a new session id)/5
 * login, 13/14 logout, 7 order made, 8 pay page left, 15 exit. Pay answers unpaid (8 alone)
 * unless a test's own call to {@link #setPaid(boolean)} made it paid (7, then 8).
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static boolean paid = false;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean inited;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Only a test's own call sets the stand-in paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params == null ? null : params.get("gameParams");
        inited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (inited) {
            send(1);
        } else {
            send(2, "gameParams with a game id is required");
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (!inited) {
            send(5, "sdk not inited");
            return;
        }
        sid = UUID.randomUUID().toString().replace("-", "");
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) {
        if (sid == null) {
            send(14);
            return;
        }
        sid = null;
        send(13);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        if (sid == null || TextUtils.isEmpty((String) params.get("roleId"))) {
            throw new IllegalStateException("submitRoleData needs a login and a roleId");
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    public void pay(Activity activity, SDKParams params) {
        if (sid == null) {
            throw new IllegalStateException("pay needs a login");
        }
        OrderInfo order = new OrderInfo();
        if (paid) {
            send(7, order);
        }
        send(8, order);
    }

    public void exit(Activity activity, SDKParams params) {
        send(15, "exit");
    }

    private void send(int event, Object... args) {
        Log.i(TAG, "event " + event);
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    Object[] callArgs = new Object[method.getParameterTypes().length];
                    System.arraycopy(args, 0, callArgs, 0, Math.min(args.length, callArgs.length));
                    method.invoke(receiver, callArgs);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "event " + event + " failed", e);
                }
            }
        }
    }
}
