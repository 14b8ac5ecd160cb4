/*
 * Service with no binding interface: onBind returns null, so clients only start or stop it.
 */
package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 外壳初始化成功后启动的服务，exitSDK 时停止
 */
public class SDKService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
