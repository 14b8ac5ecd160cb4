/*
 * Builds the parameter maps for the SDK's init, login and order-creation requests and hands each
 * one to XmRequest's post, which signs it and reports results to the given HttpCallback. Endpoint
 * URLs are fixed when the class loads, from the baseUrl config key or a built-in host when that
 * key is empty. package_id is also read once at load. login and getOrder send whatever token
 * InitImpl holds at call time.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.DeviceUtils;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求统一封装
 */
public class RequestHelper {
    /**
     * Static initialisation calls MetaManager.instance(), so the first use of this class also
     * loads the assets config.
     */
    private static final String CONFIG_URL = MetaManager.instance().getValueString("baseUrl");
    private static final String BASE_URL = TextUtils.isEmpty(CONFIG_URL) ? "https://api.publisher.example" : CONFIG_URL;
    /**
     * Each endpoint is BASE_URL, then /publishv1/, then the action name; a baseUrl of X gives
     * X/publishv1/init here.
     */
    private static final String URL_INIT =  BASE_URL+"/publishv1/"+"init";
    private static final String URL_LOGIN = BASE_URL+"/publishv1/"+"login";
    private static final String URL_GET_ORDER =BASE_URL+"/publishv1/"+"payinit";
    private static final String URL_PLATFORM = BASE_URL+"/publishv1/";
    /**
     * Read once at class load and never refreshed afterwards.
     */
    private static String PACKAGE_ID = Constants.getAppId();

    private static String getToken() {
        return InitImpl.getInstance().getToken();
    }

    /**
     * 初始化SDK
     */
    public static void getInit(Activity context, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("random_id", DeviceUtils.getRandomId());
        params.put("imei", DeviceUtils.getIMei());
        params.put("mac", DeviceUtils.getMac());
        // The version sent as sdk_version is fixed here rather than read from config.
        params.put("sdk_version", "1.1.0");
        params.put("game_version", AppUtils.getVersionName());
        params.put("brand", DeviceUtils.getBrand());
        params.put("model", DeviceUtils.getModel());
        params.put("os_version", DeviceUtils.getSystemVersion());

        XmRequest.getInstance().post(context, URL_INIT, params, httpCallback);
    }

    /**
     * 登录验证
     */
    public static void login(Activity context, Map<String, Object> params, HttpCallback httpCallback) {
        // A null map is replaced; a non-null map is the caller's own object and gets package_id
        // and token written into it, overwriting any keys of the same name.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());


        XmRequest.getInstance().post(context, URL_LOGIN, params, httpCallback);
    }

    /**
     * 获取支付订单号
     */
    public static void getOrder(Activity context, PayInfo payInfo, HttpCallback httpCallback) {
        // With no pay info the user only sees a toast, and the callback is never called, not even
        // onHttpStart.
        if (payInfo == null) {
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("money", payInfo.getAmount());
        params.put("role_id", payInfo.getRoleInfo().getRoleId());
        params.put("role_name", payInfo.getRoleInfo().getRoleName());
        params.put("exinfo", payInfo.getExtraInfo());
        params.put("product_title", payInfo.getProductName());
        params.put("product_desc", payInfo.getProductDesc());
        params.put("product_id", payInfo.getProductId());
        // accountId is read directly from the LoginImpl instance at call time.
        params.put("sdk_accountId", LoginImpl.getInstance().accountId);

        XmRequest.getInstance().post(context, URL_GET_ORDER, params, httpCallback);
    }



}
