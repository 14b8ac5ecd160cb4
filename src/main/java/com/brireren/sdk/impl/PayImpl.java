/*
 * Places an order with the backend through RequestHelper.getOrder, then passes the signed fields
 * from the reply to UCGameSdk.pay. Each pay call overwrites the stored PayInfo, PayCallBack and
 * Activity, so the latest request owns any later paySuccess or payError. An empty reply, an HTTP
 * error or an exception during the SDK call ends in payError. paySuccess is public and is not
 * called within this class.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;

public class PayImpl {
    private PayCallBack payCallBack;
    private PayInfo payInfo;
    /**
     * Reset to false by each pay call; nothing in this class sets it to true.
     */
    public boolean isPay = false;
    private Activity activity;

    private static class Instance {
        private static PayImpl mInstance = new PayImpl();
    }

    public static PayImpl getInstance() {
        return Instance.mInstance;
    }

    private PayImpl() {
    }


    public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
        isPay = false;
        LogUtils.i("支付.");
        // PayInfo must be non-null, since it is logged through toString before any request is
        // made.
        LogUtils.i(payInfo.toString());

        this.payInfo = payInfo;
        this.payCallBack = payCallBack;
        this.activity = activity;

        RequestHelper.getOrder(activity, payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // A null or empty order response is reported as a failure instead of being parsed.
                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错：" + data);
                    return;
                }
                getOrderSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    private void getOrderSuccess(String data) {
        // order_id is used only for logging; the SDK receives cpOrderId from the same reply.
        String orderId = JsonUtils.getStringValue(data, "order_id");
        String callbackUrl = JsonUtils.getStringValue(data, "callback_url");
        String accountId = JsonUtils.getStringValue(data, "accountId");
        String signType = JsonUtils.getStringValue(data, "signType");
        String sign = JsonUtils.getStringValue(data, "sign");
        String amount = JsonUtils.getStringValue(data, "amount");
        String callbackInfo = JsonUtils.getStringValue(data, "callbackInfo");
        String cpOrderId = JsonUtils.getStringValue(data, "cpOrderId");

        LogUtils.i("xm get order success: " + orderId);

        payInfo.getCount();
        payInfo.getProductId();
        payInfo.getProductName();
        payInfo.getProductDesc();

        payInfo.getRoleInfo().getRoleId();
        payInfo.getRoleInfo().getRoleName();
        payInfo.getRoleInfo().getRoleLevel();
        payInfo.getRoleInfo().getZoneId();
        payInfo.getRoleInfo().getZoneName();
        payInfo.getRoleInfo().getBalance();
        payInfo.getRoleInfo().getVip();
        payInfo.getRoleInfo().getPartyName();
        payInfo.getRoleInfo().getCreateTime();
        payInfo.getRoleInfo().getLevelTime();

        LogUtils.i("uc pay ");
        try {
            SDKParams sdkParams = new SDKParams();
            // 透传信息 不可见不可改
            sdkParams.put("callbackInfo", callbackInfo);
            // The backend's callback_url goes under the SDK key notifyUrl; amount, sign and
            // signType are forwarded exactly as received, with no local recomputation.
            sdkParams.put("notifyUrl", callbackUrl);
            sdkParams.put("amount", amount);
            sdkParams.put("cpOrderId", cpOrderId);
            sdkParams.put("accountId", accountId);
            sdkParams.put("signType", signType);
            sdkParams.put("sign", sign);

            LogUtils.i("uc sdkParams： "+ sdkParams.toString());
            // Uses the Activity saved by pay, so this call goes to the screen of the most recent
            // pay request.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            // The exception message is shown to the user as a long toast and also reported through
            // payError.
            ToastUtil.showLong(e.getMessage());
            payError("uc pay error -> " + e.getMessage());
        }
    }

    /*支付成功*/
    public void paySuccess() {
        LogUtils.i("支付成功");
        if (payCallBack != null) {
            payCallBack.onSuccess();
        }
    }

    /*支付失败*/
    public void payError(String msg) {
        LogUtils.i("支付失败：" + msg);
        if (payCallBack != null) {
            payCallBack.onError(msg);
        }
    }

}
