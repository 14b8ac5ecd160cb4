/*
 * Acts as the single entry point a game calls to reach the UC game SDK through the InitImpl,
 * LoginImpl, PayImpl, RoleImpl and ExitImpl singletons. Public calls check their arguments, report
 * problems by toast or by the caller's callback, and usually hand the work to an Impl on the
 * activity's UI thread. Results come back asynchronously: onCreate registers an event receiver
 * with UCGameSdk whose handlers forward init, login, logout, order, pay-exit and exit events to
 * the same Impl singletons, which then notify the game. So onCreate must run before init, login or
 * pay can finish, and the host activity must forward its lifecycle and permission-result calls
 * here.
 */
package com.brireren.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.ExitImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.impl.RoleImpl;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.PermissionHelper;
import com.brireren.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 厂商SDK，供渠道调用的接口
 */
public class XmSdk {

    /**
     * Built once in onCreate and reused on later calls; registered with UCGameSdk.defaultSdk() in
     * onCreate and unregistered in onDestroy.
     */
    private SDKEventReceiver receiver;//UC SDK事件监听
    /**
     * Set in onCreate and read by the login-success handler, which passes it to LoginImpl.xmLogin;
     * it stays null until onCreate runs.
     */
    public Activity context;//上下文

    /**
     * Holder idiom: the JVM initializes XmHolder only on the first getInstance call and runs its
     * static initializer once, so every caller shares one XmSdk.
     */
    private static class XmHolder {
        private static XmSdk mInstance = new XmSdk();
    }

    private XmSdk() {
    }

    public static XmSdk getInstance() {
        return XmHolder.mInstance;
    }

    /**
     * 初始化
     *
     * @param activity     上下文
     * @param initCallback 回调
     */
    public void init(final Activity activity, final InitCallback initCallback) {
        // The callback is checked first because the later activity error is reported through it;
        // with no callback only a toast can be shown.
        if (initCallback == null) {
            ToastUtil.showShort("初始化监听回调为空，请检查后重试！");
            return;
        }

        if (activity == null) {
            initCallback.onError("初始化 activity 为空，请重新初始化");
            return;
        }
        // Only permissions not yet granted are added, so the list holds zero, one or two entries.
        ArrayList<String> permissions = new ArrayList<>();

        if (!PermissionHelper.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        LogUtils.line();
        // Both outcomes run the same InitImpl.init on the UI thread, so initialization goes ahead
        // whether or not the permissions were granted; the refused list is not used.
        PermissionHelper.requestPermission(activity, permissions, new PermissionHelper.PermissionCallBack() {
            @Override
            public void allowPermission() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitImpl.getInstance().init(activity, initCallback);
                    }
                });
            }

            @Override
            public void refusePermission(List<String> refusePermission) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitImpl.getInstance().init(activity, initCallback);
                    }
                });
            }
        });
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public String getChannel() {
        return InitImpl.getInstance().getChannel();
    }

    /**
     * @return 是否有广告
     */
    public boolean hasAd() {
        // Returns false both when not initialized and when there is no ad, so callers cannot tell
        // the two cases apart from the result.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("请先初始化后再获取！");
            return false;
        }
        return InitImpl.getInstance().hasAd();
    }

    /**
     * 播放广告
     */
    public void showAd(final Activity activity, final AdPalyCallback adPalyCallback) {
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }

        if (adPalyCallback == null) {
            ToastUtil.showShort("监听回调为空，请检查后重试");
            return;
        }

        // When there is no ad the method returns quietly and adPalyCallback is never called.
        if (!InitImpl.getInstance().hasAd()) {
            LogUtils.e("没有广告");
            return;
        }
        LogUtils.i("显示广告");

        // Simulated ad: the dialog cannot be dismissed by back or outside taps, so the user must
        // press a button; only the positive button calls onAdFinish, and the negative one closes
        // the dialog with no callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("播放广告");
                builder.setCancelable(false);
                builder.setMessage("模拟播放广告！");

                //设置按钮监听
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogUtils.i("广告播放完毕！");
                        adPalyCallback.onAdFinish();
                    }
                };
                //确认按钮
                builder.setPositiveButton("广告播放完毕！", onClickListener);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();

                //显示
                dialog.show();
            }
        });

    }

    /**
     * 设置登录回调
     *
     * @param userCallBack
     */
    public void setLoginCallBack(UserCallBack userCallBack) {
        // A null callback is rejected and whatever callback LoginImpl already holds stays in
        // place.
        if (userCallBack == null) {
            ToastUtil.showShort("用户登录监听回调为空，请检查后重试");
            return;
        }
        LoginImpl.getInstance().setUserCallback(userCallBack);
    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(final Activity activity) {
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }

        // Login needs a finished init; the outcome reaches the game later through the login events
        // handled in onCreate and the callback set by setLoginCallBack.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("未初始化不能登录，请先初始化");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().login(activity);
            }
        });
    }

    /**
     * 注销
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        if (activity == null) {
            ToastUtil.showShort("登出 activity 为空，请检查后重试");
            return;
        }

        // Unlike login, no init check is made here; success comes back through the logout-success
        // event handled in onCreate.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().logout(activity);
            }
        });
    }

    /**
     * 上传角色信息
     *
     * @param type     类型
     * @param roleInfo 角色信息
     */
    public void setRoleInfo(String type, RoleInfo roleInfo) {
        // isType is true for an invalid type: only the exact, case-sensitive strings createRole,
        // enterServer and levelUp pass, so "levelup" or an empty string is rejected before
        // roleInfo is checked.
        boolean isType = TextUtils.isEmpty(type) || !(type.equals("createRole") ||
                type.equals("enterServer") || type.equals("levelUp"));
        if (isType) {
            ToastUtil.showShort("上传角色信息类型有误，请检查后重试");
            return;
        }

        if (roleInfo == null) {
            ToastUtil.showShort("上传角色信息为空，请检查后重试");
            return;
        }

        RoleImpl.getInstance().setRoleInfo(type, roleInfo);
    }

    /**
     * 调起支付
     *
     * @param activity        上下文
     * @param payInfo         支付信息
     * @param payCallBack     支付回调
     */
    public void pay(final Activity activity, final PayInfo payInfo, final PayCallBack payCallBack) {
        // The callback is checked first so every later failure can be reported through onError
        // instead of a toast.
        if (payCallBack == null) {
            ToastUtil.showShort("支付回调为空，请检查后重试");
            return;
        }

        if (activity == null) {
            payCallBack.onError("支付 activity 为空，请检查后重试");
            return;
        }

        if (payInfo == null) {
            payCallBack.onError("支付参数为空，请检查后重试");
            return;
        }

        // Pay needs an active login; the outcome is decided by the order-created and pay-exit
        // events handled in onCreate.
        if (!LoginImpl.getInstance().hasLogin()) {
            payCallBack.onError("未登录不能支付，请先登录");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayImpl.getInstance().pay(activity, payInfo, payCallBack);
            }
        });
    }

    /**
     * 退出游戏
     */
    public void exit(final Activity activity, final ExitCallBack exitCallBack) {
        if (exitCallBack == null) {
            ToastUtil.showShort("退出游戏回调为空，请检查后重试");
            return;
        }
        if (activity == null) {
            ToastUtil.showShort("退出游戏 activity 为空，请检查后重试");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitImpl.getInstance().exit(activity, exitCallBack);
            }
        });

    }

    /**
     * Must run before any UC event can be delivered; calling it again reuses the existing receiver
     * and registers it again.
     */
    public void onCreate(final Activity activity) {
        context = activity;
        LogUtils.i("onCreate");

        if (receiver == null) {
            // Each private handler carries a Subscribe event id and forwards that event to the
            // matching Impl singleton, which notifies the game.
            receiver = new SDKEventReceiver() {
                @Subscribe(event = 1)
                private void onInitSucc() {
                    LogUtils.i("uc onInitSucc");
                    InitImpl.getInstance().initSuccess();
                }

                @Subscribe(event = 2)
                private void onInitFailed(String msg) {
                    LogUtils.i("uc onInitFailed");
                    InitImpl.getInstance().initError(msg);
                }

                @Subscribe(event = 4)
                private void onLoginSucc(String sid) {
                    LogUtils.i("uc onLoginSucc: " + sid);
                    // The session id from the login event is passed with the activity saved in
                    // onCreate to LoginImpl.xmLogin, which finishes the login.
                    LoginImpl.getInstance().xmLogin(context, sid);
                }

                @Subscribe(event = 5)
                private void onLoginFailed(String msg) {
                    LogUtils.i("uc onLoginFailed");
                    LoginImpl.getInstance().loginError(msg);
                }

                @Subscribe(event = 13)
                private void onLogoutSucc() {
                    LogUtils.i("uc onLogoutSucc");
                    LoginImpl.getInstance().logoutSuccess();
                }

                @Subscribe(event = 14)
                private void onLogoutFailed() {
                    // A failed logout is only logged; no callback reaches the game.
                    LogUtils.i("uc onLogoutFailed");
                }


                @Subscribe(event = 7)
                private void onCreateOrderSucc(OrderInfo orderInfo) {
                    LogUtils.i("下单成功");
                    // isPay is set before paySuccess so that the pay-exit event that follows does
                    // not also report a failure.
                    PayImpl.getInstance().isPay = true;
                    PayImpl.getInstance().paySuccess();


                }

                @Subscribe(event = 8)
                private void onPayUserExit(OrderInfo orderInfo) {
                    //退出SDK支付中心
                    LogUtils.i(" 退出支付界面");
                    // Leaving the pay screen counts as a failure only when no order was created:
                    // after an order event isPay is true and nothing is reported; without one
                    // payError("支付失败") is sent.
                    if (!PayImpl.getInstance().isPay) {
                        PayImpl.getInstance().payError("支付失败");
                    }
                }

                @Subscribe(event = 15)
                private void onExit(String msg) {
                    LogUtils.i("uc onExit");
                    //退出SDK退出中心
                    ExitImpl.getInstance().sdkExit();
                }

                @Subscribe(event = 16)
                private void onExitCanceled(String msg) {
                    LogUtils.i("uc onExitCanceled");
                }

            };
        }

        LogUtils.i("uc registerSDKEventReceiver");
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }


    /**
     * This and the lifecycle hooks below only log; they are kept so the host activity can forward
     * every callback.
     */
    public void onStart(final Activity activity) {
        LogUtils.i("onStart");

    }

    public void onRestart(final Activity activity) {
        LogUtils.i("onRestart");
    }

    public void onResume(final Activity activity) {
        LogUtils.i("onResume");

    }


    public void onPause(final Activity activity) {
        LogUtils.i("onPause");
    }


    public void onStop(final Activity activity) {
        LogUtils.i("onStop");
    }


    public void onDestroy(final Activity activity) {
        LogUtils.i("onDestroy");
        // The receiver field is not cleared, so a later onCreate registers the same object again.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("onActivityResult");

    }

    public void onNewIntent(Intent intent) {
        LogUtils.i("onNewIntent");
    }

    public void onSaveInstanceState(Bundle bundle) {
        LogUtils.i("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.i("onRestoreInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i("onConfigurationChanged");
    }

    public void onBackPressed() {
        LogUtils.i("onBackPressed");
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The host activity must forward this result so PermissionHelper can finish the request
        // started in init and run its callback, which starts InitImpl.init.
        PermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.i("onRequestPermissionsResult");
    }
}
