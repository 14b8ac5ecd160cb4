/*
 * Hosts the Unity game and connects it to the XmSdk singleton. Each overridden lifecycle and
 * result callback is forwarded to the SDK. The SDK's init, login, ad, pay and exit callbacks
 * become UnitySendMessage calls on the GameObject named "GameManager(Clone)". Init starts from
 * onCreate. Login creates its callback on first use and reuses it after that. Pay stores its extra
 * info in a field that the success callback reads later. The back key is swallowed, so the
 * activity is closed by exitGame's SDK path or by gameExitExample, and both reach finish() through
 * gameExitMethod.
 */
package com.example.lechensdktest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;

/**
 * Unity finds the receiver of each UnitySendMessage by its exact GameObject name, so every message
 * here depends on an object named "GameManager(Clone)" existing in the scene.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Null until the first login call, which creates it and registers it with the SDK; the null
     * check in login keeps later calls from building and registering a second callback.
     */
    private UserCallBack userLoginCallBack;
    private String lastExtraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other lifecycle methods, the base class runs first here, then the SDK gets
        // onCreate, and only after that does init() start.
        super.onCreate(savedInstanceState);
        XmSdk.getInstance().onCreate(this);
        init();
    }

    @Override
    protected void onStart() {
        // The SDK hears each lifecycle event before the Unity base class does, and the forwarding
        // methods below keep that same order.
        XmSdk.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        XmSdk.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        XmSdk.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        XmSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        XmSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK receives every result, whatever its request code, before the base class handles
        // it too.
        XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XmSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XmSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化
     */
    private void init() {
        // The result reaches Unity only through one of these two callbacks, as InitSuccess or
        // InitError.
        XmSdk.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess() {

                // The channel is read only after a successful init; for a channel "abc", Unity
                // receives "onSuccess : abc".
                String channel = GetChannel();

                Log.i("init", "初始化成功, channel: " + channel);

                UnityPlayer.UnitySendMessage("GameManager(Clone)", "InitSuccess", "onSuccess : " + channel);
            }

            @Override
            public void onError(String msg) {

                Log.i("init", "初始化失败：" + msg);
                // The SDK's error text is only logged, and Unity gets a fixed string, so the Unity
                // side cannot tell failure causes apart.
                UnityPlayer.UnitySendMessage("GameManager(Clone)", "InitError", "init onError");
            }
        });
    }


    /**
     * 广告
     */
    private boolean hasAd() {
        // Only logs and returns the SDK's answer; nothing is sent to Unity.
        boolean hasAd = XmSdk.getInstance().hasAd();
        if (hasAd) {
            Log.i("hasAd", "有广告");
        } else {
            Log.i("hasAd", "无广告");
        }
        return hasAd;
    }

    private void showAd() {

        // When no ad is available, the method returns without any callback, so Unity gets neither
        // AdsFinish nor a failure message.
        if (XmSdk.getInstance().hasAd()) {
            XmSdk.getInstance().showAd(this, new AdPalyCallback() {
                @Override
                public void onAdFinish() {
                    // Only completion is handled, and AdsFinish is the single signal on which
                    // Unity grants the reward.
                    Log.i("showAd", "广告播放完毕，发送奖励！");
                    UnityPlayer.UnitySendMessage("GameManager(Clone)", "AdsFinish", "广告播放完毕，发送奖励 ");
                }
            });
        }
    }

    /**
     * 登录
     */
    private void login() {
        if (userLoginCallBack == null) {
            userLoginCallBack = new UserCallBack() {
                @Override
                public void onLoginSuccess(User result) {
                    String uid = result.getUser_id();  // 用户id
                    String sign = result.getSign();    // 签名
                    String ts = result.getTimestamp(); // 时间戳
                    String sdkFlag = result.getSdk_flag();  // 是否sdk用户标识
                    String userInfo = "uid: " + uid + "\ntimestamp: " + ts + "\nsdkFlag: " + sdkFlag;
                    Log.i("UserCallBack", "登录成功:" + userInfo);
                    // The four fields are joined with the literal word "split" as separator: uid
                    // "42", sign "ab", ts "100" and flag "1" give "42splitabsplit100split1". The
                    // sign is sent to Unity but left out of the log line above.
                    UnityPlayer.UnitySendMessage("GameManager(Clone)", "LoginSuccess", uid + "split" + sign + "split" + ts + "split" + sdkFlag);
                }

                @Override
                public void onLoginFailed(String msg) {
                    Log.i("UserCallBack", "登录失败：" + msg);
                    UnityPlayer.UnitySendMessage("GameManager(Clone)", "LoginFailed", "onLoginFailed : " + msg);
                }

                @Override
                public void onLogout() {
                    Log.i("UserCallBack", "退出登录");
                    UnityPlayer.UnitySendMessage("GameManager(Clone)", "LoginOut", "onLogout : 退出登录");
                }
            };
            // Registration happens only in this branch, so this activity's logout handler exists
            // only after login has run at least once.
            XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
        }
        // Runs on every call, whether the callback was just created or already registered.
        XmSdk.getInstance().login(this);
    }


    /**
     * 退出登录
     */
    public void loginOut() {
        Log.i("loginOut", "退出登录 => loginOut");
        // Nothing is sent to Unity here; the LoginOut message comes from the login callback's
        // onLogout.
        XmSdk.getInstance().logout(this);
    }

    /**
     * 支付
     */
    public void pay(
            String productId,
            String productName,
            int count,
            int amount,
            String productDesc,
            String extraInfo,
            String roleId,
            String roleName,
            int roleLevel,
            String zoneId,
            String zoneName,
            int balance,
            int vip,
            String partyName,
            long createTime,
            long levelTime
    ) {
        // 账号角色信息
        RoleInfo roleInfo = new RoleInfo();

        // 角色ID
        roleInfo.setRoleId(roleId);
        // 角色名称
        roleInfo.setRoleName(roleName);
        // 角色等级
        roleInfo.setRoleLevel(roleLevel);
        // 所在区服ID
        roleInfo.setZoneId(zoneId);
        // 所在区服名称
        roleInfo.setZoneName(zoneName);
        // 角色余额
        roleInfo.setBalance(balance);
        // 角色VIP
        roleInfo.setVip(vip);
        // 所在区服的竞状态/帮派/公会 字段
        roleInfo.setPartyName(partyName);
        // 角色创建时间
        roleInfo.setCreateTime(createTime);
        // 角色升级时间
        roleInfo.setLevelTime(levelTime);

        //支付参数&价格
        lastExtraInfo = extraInfo;
        // Role data travels inside the payment, so each pay call needs the full current role state
        // from Unity.
        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(amount);  // 支付金额
        payInfo.setProductId(productId);   // 支付的物品ID
        payInfo.setProductName(productName);   // 支付的物品名称
        payInfo.setCount(count); // 购买次数
        payInfo.setProductDesc(productDesc);   //游戏物品描述
        payInfo.setExtraInfo(extraInfo);   //透传参数字段
        payInfo.setRoleInfo(roleInfo); // 此参数也可以参考 setRoleInfosetRoleInfo 传进来

        // Success reports the stored extra info, while failure forwards the SDK's message
        // unchanged as PayError.
        XmSdk.getInstance().pay(this, payInfo, new PayCallBack() {
            @Override
            public void onSuccess() {
                Log.i("pay", "支付成功");
                // Success reports the stored lastExtraInfo field rather than the local extraInfo,
                // so Unity sees whatever the most recent pay call set.
                UnityPlayer.UnitySendMessage("GameManager(Clone)", "PayFinish", lastExtraInfo);
            }

            @Override
            public void onError(String msg) {
                Log.i("pay", "支付失败：" + msg);
                UnityPlayer.UnitySendMessage("GameManager(Clone)", "PayError", msg);
            }
        });
    }

    /**
     * 单独更新角色信息
     */
    public void setRoleInfosetRoleInfo(
            String infoType,
            String roleId,
            String roleName,
            int roleLevel,
            String zoneId,
            String zoneName,
            int balance,
            int vip,
            String partyName,
            long createTime,
            long levelTime
    ) {
        // Fills the same RoleInfo fields as pay but sends them on their own, with infoType passed
        // to the SDK untouched.
        RoleInfo roleInfo = new RoleInfo();

        // 角色ID
        roleInfo.setRoleId(roleId);
        // 角色名称
        roleInfo.setRoleName(roleName);
        // 角色等级
        roleInfo.setRoleLevel(roleLevel);
        // 所在区服ID
        roleInfo.setZoneId(zoneId);
        // 所在区服名称
        roleInfo.setZoneName(zoneName);
        // 角色余额
        roleInfo.setBalance(balance);
        // 角色VIP
        roleInfo.setVip(vip);
        // 所在区服的竞状态/帮派/公会 字段
        roleInfo.setPartyName(partyName);
        // 角色创建时间
        roleInfo.setCreateTime(createTime);
        // 角色升级时间
        roleInfo.setLevelTime(levelTime);

        XmSdk.getInstance().setRoleInfo(infoType, roleInfo);
    }

    /**
     * Returns a fixed sample role in which only the level time varies: it is the current time in
     * whole seconds, so 1700000000123 ms becomes 1700000000 after integer division.
     */
    private RoleInfo getRoleInfo(){

        // 账号角色信息
        RoleInfo roleInfo = new RoleInfo();

        // 角色ID
        roleInfo.setRoleId("0520111");

        // 角色名称
        roleInfo.setRoleName("灭霸一号");

        // 角色等级
        roleInfo.setRoleLevel(1);

        // 所在区服ID
        roleInfo.setZoneId("1");

        // 所在区服名称
        roleInfo.setZoneName("灭霸一区");

        // 角色余额
        roleInfo.setBalance(0);

        // 角色VIP
        roleInfo.setVip(0);

        // 所在区服的竞状态/帮派/公会 字段
        roleInfo.setPartyName("复仇者联盟");

        // 角色创建时间
        roleInfo.setCreateTime(1125050420L);
        // 角色升级时间(秒级时间戳)
        roleInfo.setLevelTime(System.currentTimeMillis() / 1000);

        return roleInfo;
    }

    /**
     * 获取渠道号
     */
    public String GetChannel(){
        // Read from the SDK on each call; init's success callback uses it to tag InitSuccess.
        return XmSdk.getInstance().getChannel();
    }

    /*
     * 退出游戏
     * */

    private void exitGame(){
        // The SDK picks one of two paths. onGameExit hands the confirmation to Unity through
        // GameExitFuc and leaves the activity running, while onSdkExit finishes the activity at
        // once.
        XmSdk.getInstance().exit(this, new ExitCallBack() {
            @Override
            public void onGameExit() {
                UnityPlayer.UnitySendMessage("GameManager(Clone)", "GameExitFuc", "确认退出游戏 ? ");
            }

            @Override
            public void onSdkExit() {
                gameExitMethod();
            }
        });
    }

    /**
     * 游戏退出逻辑参考代码(根据自身需求,自行修改)
     */
    protected void gameExitExample() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle("游戏退出逻辑");
        alertDialog.setMessage("是否退出游戏?");
        // The positive slot carries the cancel label and only dismisses; the negative slot carries
        // the confirm label and is the one that ends the game.
        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gameExitMethod();
            }
        });
        // 显示
        alertDialog.create().show();
    }

    /**
     * 游戏退出逻辑(根据自身需求,自行修改)
     */
    private void gameExitMethod() {
        // finish() leads to onDestroy, which forwards the teardown to the SDK before the Unity
        // base class runs it.
        this.finish();
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public void onBackPressed() {
    }

}
