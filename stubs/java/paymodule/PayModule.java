package paymodule;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * Stand-in for the pay plug-in that the shell loads (billing, not rebuilt here). CheckAndDownload
 * finds no upgrade; InitSdk and JsPay start a session; Pay and JsPay report the page opened
 * (4111), then answer unpaid unless a test's own call to {@link #setPaid(boolean)} made them paid;
 * ExitSdk ends the session.
 */
public class PayModule implements IDispatcher {
	private static final String TAG = "PayModule";
	public static final int PAGE_OPENED = 4111;
	public static final int PAID = 200;
	public static final int UNPAID = 4115;
	private static boolean paid = false;
	private boolean inSession = false;

	/** Only a test's own call sets the stand-in paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	public void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener) {
		Log.i(TAG, "invoke " + command);
		switch (command) {
			case CheckAndDownload:
				listener.onSuccessful(0, new Response("no upgrade"));
				break;
			case InitSdk:
				inSession = true;
				listener.onSuccessful(0, new Response("init"));
				break;
			case JsPay:
				inSession = true;
				pay(data, listener);
				break;
			case Pay:
				if (!inSession) {
					listener.onErrorResponse(new SDKError("pay module not inited", 4097));
					return;
				}
				pay(data, listener);
				break;
			case ExitSdk:
				inSession = false;
				break;
		}
	}

	private void pay(Bundle data, SDKCallbackListener listener) {
		listener.onSuccessful(PAGE_OPENED, new Response("page opened"));
		if (paid) {
			listener.onSuccessful(PAID, new Response(String.valueOf(data)));
		} else {
			listener.onErrorResponse(new SDKError("支付未完成", UNPAID));
		}
	}
}
