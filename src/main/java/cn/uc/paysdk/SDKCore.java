/*
 * Entry points that a host app calls to initialize the SDK, start a JS-triggered payment, pay and
 * exit; each hands its work to a dispatcher that ModuleManager returns for a command.
 * Initialization runs in two stages. initSDK and jsPay check their inputs, load the native library
 * and shared variables on the caller's thread, then a background thread prepares the shared
 * upgrade controller and asks the CheckAndDownload dispatcher for updates. Every outcome of that
 * check goes on to startCore, which invokes InitSdk or JsPay. Results are recorded with InitLog
 * and PayLog and reported to the caller's SDKCallbackListener.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.module.ModuleManager;
import cn.uc.paysdk.upgrade.UpgradeController;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.SharePreferenceCustom;
import cn.uc.paysdk.util.ContextHelper;
import cn.uc.paysdk.util.LogHelper;
import cn.uc.paysdk.util.NativeLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;

/**
 * SDK 外壳核心功能
 * SDK shell core
 */
public class SDKCore {
	private static final String TAG = "SDKCore_ugpsdk";
	/**
	 * Created lazily by upgradeController. UpgradeCallback.onSuccessful reads this field directly,
	 * so it relies on upgradeController having run earlier on the same path, which both
	 * checkUpgrade and the jsPay thread do before invoking the dispatcher.
	 */
	private static UpgradeController sUpgradeCtrl = null;

	private SDKCore() {
	}

	/**
	 * The body is empty, so calling this has no effect on the application passed in.
	 */
	public static void registerEnvironment(Application app) {
	}

	/**
	 * Unlike reportError, this neither checks the listener for null nor catches what it throws.
	 * Callers pass a listener that their entry point has already checked.
	 */
	private static void notifyError(SDKCallbackListener listener, SDKError e) {
		listener.onErrorResponse(e);
	}

	/**
	 * 初始化/检查更新的入口
	 */
	public static void initSDK(final Activity context, final Intent data, final SDKCallbackListener listener) throws SDKError {
		Log.d(TAG, "ugpsdk init");
		// Codes passed to InitLog.fail in the finally block: 2 for a null context, 1 for a null
		// listener, 5 when the native load fails, and 9 for any other exception. Code 5 does not
		// throw, so init goes on and the failure is still logged.
		int failCode = 0;
		String failMsg = "";

		try {
			if (null == context) {
				failCode = 2;
				failMsg = "context is null";
				throw new SDKError("context为空!");
			}
			// This runs before the listener check, so it happens even when init fails with code 1.
			ContextHelper.init(context.getApplicationContext());

			if (null == listener) {
				failCode = 1;
				failMsg = "listen is null";
				throw new SDKError("初始化回调监听为空!");
			}

			// When the intent has no extras, the native load and initVars are skipped and the
			// upgrade thread receives a null bundle.
			Bundle params = data.getExtras();
			if (null != params) {
				int nativeInit = NativeLoader.load(context.getApplicationContext(), params);
				if (0 != nativeInit) {
					failCode = 5;
					failMsg = "Native So 加载失败";
				}
				CommonVars.initVars(context, params);
			}

			Logger.init("shell_logs");

			// Upgrade checking and core start run off the caller's thread, so the listener is
			// called later from this thread or from the dispatchers.
			Thread thread = new Thread(new Runnable() {
				public void run() {
					checkUpgrade(context, params, false, listener);// 传递false表示来自initSDK接口
				}
			});
			thread.start();

		} catch (Exception e) {
			// The null-context (2) and null-listener (1) checks keep their codes; any other
			// failure above is 9.
			if (failCode != 1 && failCode != 2) {
				failCode = 9;
			}
			failMsg = "初始化准备参数过程出错:";
			if (!TextUtils.isEmpty(e.getMessage())) {
				failMsg += e.getMessage();
			}
			// With no listener there is nowhere to report the error, so it is thrown instead; the
			// finally block still runs first.
			if (null == listener) {
				throw new SDKError(failMsg, -258);
			}
			listener.onErrorResponse(new SDKError(failMsg, -258));
		} finally {
			// Runs on success and on failure. Example: a null listener sets failCode 1, the thrown
			// SDKError is caught, and failMsg is rebuilt; this block then logs start and fail(…,
			// 1, …) before the -258 SDKError leaves the method.
			if (null != data) {
				CommonVars.GAME_ID = data.getStringExtra("game_id");
			}
			InitLog.start(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION));
			if (failCode > 0 && !TextUtils.isEmpty(failMsg)) {
				InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION),
						failCode, failMsg);
			}
		}
	}

	/**
	 * The controller is created once and reused; the lock keeps two threads from both seeing null.
	 */
	private static synchronized UpgradeController upgradeController(Activity context) {
		if (null == sUpgradeCtrl) {
			sUpgradeCtrl = new UpgradeController(context);
		}
		return sUpgradeCtrl;
	}

	/**
	 * isJsInvoke is passed through unchanged to startCore, where it chooses the JsPay command
	 * instead of InitSdk.
	 */
	static void checkUpgrade(final Activity context, final Bundle data, final boolean isJsInvoke,
			final SDKCallbackListener listener) {

		upgradeController(context).prepare();

		// Without a core module, init stops here with an error and startCore is not reached.
		if (null == ModuleManager.getInstance().getCoreModule()) {
			LogHelper.warn(TAG, 5008, "加载模块失败!");
			notifyError(listener, new SDKError("加载模块失败!"));
			InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION),
					6, "核心插件加载失败");
			return;
		}

		// 传递false则表示是通过InitSDK初始化成功，通过true表示是通过jsPay初始化成功
		IDispatcher upgradeDispatcher = ModuleManager.getInstance().getDispatcher(Commands.CheckAndDownload);
		// A missing upgrade dispatcher is not fatal: it is logged and the core starts with the
		// modules already loaded.
		if (null == upgradeDispatcher) {
			LogHelper.warn(TAG, 5007, "获取检查升级模块失败");
			Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
			startCore(context, data, isJsInvoke, listener);
		} else {
			LogHelper.info(TAG, "开始调用检查升级接口：CheckAndDownload");
			upgradeDispatcher.invoke(Commands.CheckAndDownload, data, context,
					new UpgradeCallback(context, data, isJsInvoke, listener));
		}
	}

	/**
	 * Carries the init arguments across the asynchronous upgrade check, so that either outcome can
	 * resume with startCore.
	 */
	static class UpgradeCallback implements SDKCallbackListener {

		private final Bundle data;
		private final Activity activity;
		private final SDKCallbackListener listener;
		private final boolean isJsInvoke;

		public UpgradeCallback(Activity activity, Bundle data, boolean isJsInvoke,
				SDKCallbackListener listener) {
			super();
			this.activity = activity;
			this.data = data;
			this.listener = listener;
			this.isJsInvoke = isJsInvoke;
		}

		@Override
		public void onSuccessful(int code, Response response) {
			LogHelper.info(TAG, "检查升级成功!");
			Logger.markSuccess("upgrade", CommonVars.GAME_ID);
			// On code 1 the controller is prepared again and ModuleManager reloaded, and the core
			// module is checked again before startCore. Any other code starts the core with the
			// current modules.
			if (code == 1) {
				sUpgradeCtrl.prepare();
				ModuleManager.reload();
				if (!ModuleManager.getInstance().isLoaded() || null == ModuleManager.getInstance().getCoreModule()) {
					InitLog.fail(SharePreferenceCustom.getUserdata(activity, CommonVars.SDK_VERSION),
							6, "升级后加载核心模块失败!");
					notifyError(listener, new SDKError("加载核心模块失败!"));
				} else {
					startCore(activity, data, isJsInvoke, listener);
				}
			} else {
				startCore(activity, data, isJsInvoke, listener);
			}
		}

		@Override
		public void onErrorResponse(SDKError error) {
			// Upgrade errors are ignored; init continues with the current modules.
			startCore(activity, data, isJsInvoke, listener);
		}

	}

	/**
	 * Sets a global flag that all later calls share.
	 */
	public static void setDebugMode(boolean isDebug) {
		CommonVars.debugMode = isDebug;
	}

	/**
	 * 启动 JS 支付
	 * @param context Activity
	 * @param payInfoStr 支付信息
	 * @param data Intent
	 * @param listener 回调监听
	 * @throws Exception 异常
	 */
	public static void jsPay(final Activity context, String payInfoStr, Intent data,
			final SDKCallbackListener listener) throws Exception {
		// Runs before the null checks. A null listener is thrown, because nothing can receive it;
		// the other bad inputs are reported to the listener and the method returns.
		ContextHelper.init(context);

		if (null == listener) {
			throw new SDKError("初始化回调监听为空!");
		}

		if (null == context) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
			return;
		}

		if (null == data) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!", 4096));
			return;
		}

		if (TextUtils.isEmpty(payInfoStr)) {
			listener.onErrorResponse(new SDKError("PayInfo数据为空!", 4096));
			return;
		}

		ContextHelper.attachPayInfo(payInfoStr, data);

		Bundle params = data.getExtras();
		// The pay info is added to the extras bundle that the native loader, initVars and later
		// the dispatchers all receive.
		params.putString("pay_info", payInfoStr);
		int nativeInit = NativeLoader.load(context, params);
		// Unlike initSDK, a native load failure here stops the flow and reports 4114 with the
		// loader's code.
		if (0 != nativeInit) {
			listener.onErrorResponse(new SDKError("so 初始化失败! code=" + nativeInit, 4114));
		} else {
			CommonVars.initVars(context, params);
			Logger.init("shell_logs");
			// Same steps as checkUpgrade(context, params, true, listener), plus an
			// init.load_module_error mark when the core module is missing.
			Thread thread = new Thread(new Runnable() { // 单独开启线程调用升级功能
						public void run() {
							upgradeController(context).prepare();

							if (null != ModuleManager.getInstance().getCoreModule()) {
								IDispatcher upgradeDispatcher = ModuleManager.getInstance().getDispatcher(Commands.CheckAndDownload);
								if (null == upgradeDispatcher) {
									LogHelper.warn(TAG, 5007, "获取检查升级模块失败");
									Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
									startCore(context, params, true, listener);
								} else {
									LogHelper.info(TAG, "开始调用检查升级接口：CheckAndDownload");
									upgradeDispatcher.invoke(Commands.CheckAndDownload, params, context,
											new UpgradeCallback(context, params, true, listener));
								}
							} else {
                                Logger.markFail("init", "init.load_module_error", CommonVars.GAME_ID);
								LogHelper.warn(TAG, 5008, "加载模块失败!");
								InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION),
										6, "jspay 加载核心模块失败1!");
								notifyError(listener, new SDKError("加载模块失败!"));
							}
						}
					});
			thread.start();
		}
	}

	/**
	 * 启动支付
	 * @param context Activity
	 * @param intent Intent
	 * @param payResponse SDKCallbackListener
	 */
	public static void pay(final Activity context, Intent intent, final SDKCallbackListener payResponse)
			throws Exception {

		try {
			// A null callback is thrown with 4100. Null context, intent or extras are reported
			// with 4101 to 4103 through reportError, which matches PayLog.openFail codes 2 to 4.
			if (null == payResponse) {
				PayLog.openFail(1, "callBack is null");
				throw new SDKError("callBack is null", 4100);
			}

			if (null == context) {
				PayLog.openFail(2, "context is null");
				reportError(new SDKError("context is null", 4101), payResponse);
				return;
			}

			if (null == intent) {
				PayLog.openFail(3, "intent is null");
				reportError(new SDKError("intent is null", 4102), payResponse);
				return;
			}

			// getExtras is called again below; both calls see the same intent.
			if (null == intent.getExtras()) {
				PayLog.openFail(4, "params is null");
				reportError(new SDKError("params is null", 4103), payResponse);
				return;
			}

			// exitSDK returns at once while CommonVars.context is null, and in this file this line
			// is where it is set.
			CommonVars.context = context.getApplicationContext();
			CommonVars.activity = context;
			final Bundle data = intent.getExtras();

			IDispatcher dispatcher = ModuleManager.getInstance().getDispatcher(Commands.Pay);
			if (null == dispatcher) {
				PayLog.openFail(6, "plugin load error");
				LogHelper.error(TAG, 5011, "SDK未初始化成功，请重新初始化!");
				reportError(new SDKError("SDK未初始化成功，请重新初始化!", 4097),
						payResponse);
			} else {
				dispatcher.invoke(Commands.Pay, data, context,
						new SDKCallbackListener() { // 立即支付的回调监听
							@Override
							public void onErrorResponse(SDKError error) {
								// A 4112 error is only logged as an open failure and is not passed
								// on. Any other error, null included, goes to PayLog.payFail and
								// then to the caller.
								if (error != null && error.getCode() == 4112) {
									PayLog.openFail(error.getCode(), error.getMessage());
								} else {
									PayLog.payFail(error);
									payResponse.onErrorResponse(error);
								}
							}

							@Override
							public void onSuccessful(int code,
									Response response) {
								// Code 4111 is logged as the payment screen opening and is not
								// passed on; other codes reach the caller.
								if (code == 4111) {
									PayLog.openSuc();
								} else {
									PayLog.paySuc(response);
									payResponse.onSuccessful(code, response);
								}
							}
						});
			}
		} finally {
			// PayLog.start is recorded after any openFail event, even when the null-callback
			// SDKError is leaving the method.
			PayLog.start();// 只有在该方法退出的时候才记录start事件
		}
	}

	/**
	 * 退出SDK
	 */
	public static void exitSDK(Activity context) {
		if (null == CommonVars.context) {
			return;
		}

		IDispatcher dispatcher = ModuleManager.getInstance().getDispatcher(Commands.ExitSdk);
		try {
			if (null != dispatcher) {
				// ExitSdk is invoked with null data, context and listener. The service is stopped
				// whether or not a dispatcher exists, and any exception is printed and swallowed.
				dispatcher.invoke(Commands.ExitSdk, null, null, null);
			}
			Intent serverIntent = new Intent(CommonVars.context, SDKService.class);
			CommonVars.context.stopService(serverIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用核心模块启动
	 */
	private static void startCore(final Activity context, final Bundle data, final boolean isJsInvoke,
			final SDKCallbackListener listener) {

		try {
			SdkListener.getSdkListener().init(context.getApplication());
			// InitSdk serves the initSDK path; isJsInvoke switches to JsPay for the jsPay path.
			Commands command = Commands.InitSdk;
			if (isJsInvoke) { // 如果是JS入口则替换为JsPay接口
				command = Commands.JsPay;
			}

			IDispatcher dispatcher = ModuleManager.getInstance().getDispatcher(command);
			if (null == dispatcher) {
				LogHelper.error(TAG, 5012, "获取不到初始化函数!");
				InitLog.fail(SharePreferenceCustom.getUserdata(context.getApplicationContext(), CommonVars.SDK_VERSION), 6, "dispatcher is null");
				notifyError(listener, new SDKError("获取不到初始化函数!"));
			} else {
				dispatcher.invoke(command, data, context, new SDKCallbackListener() {

					@Override
					public void onErrorResponse(SDKError error) {
						LogHelper.error(TAG, 5013, "初始化SDK过程失败!");
						listener.onErrorResponse(error);
						InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), 8, "plugin run error");
					}

					@Override
					public void onSuccessful(int code, Response t) {
						// Code 4113 skips starting SDKService and calling the listener, but
						// success is still logged and the stored SDK_VERSION user data is cleared
						// to an empty string.
						if (code != 4113) {
							LogHelper.info(TAG, "初始化成功，启动SDKService!");
							Intent serverIntent = new Intent(context, SDKService.class);// 启动服务
							context.startService(serverIntent);
							listener.onSuccessful(code, t);
						}
						InitLog.suc(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION));
						SharePreferenceCustom.saveUserdata(context, CommonVars.SDK_VERSION, "");
					}
				});
			}

		} catch (Exception e) {
			// Exceptions from the lookup or the invoke are logged with code 9 and reported with a
			// fixed message, not the original one.
			LogHelper.error(TAG, 5013, e.getMessage());
			InitLog.fail(SharePreferenceCustom.getUserdata(context, CommonVars.SDK_VERSION), 9, e.getMessage());
			notifyError(listener, new SDKError("初始化SDK过程失败!"));
		}
	}

	/**
	 * 回调监听
	 * @param errorMessage 异常
	 * @param callback 回调方法类
	 */
	private static void reportError(SDKError errorMessage, SDKCallbackListener callback) {
		// A null callback is ignored, and anything the host's callback throws is logged instead of
		// escaping into pay.
		if (null != callback) {
			try {
				callback.onErrorResponse(errorMessage);
			} catch (Throwable e) {
				LogHelper.info(TAG, e.getMessage());
			}
		}
	}
}
