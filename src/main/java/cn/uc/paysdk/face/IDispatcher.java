/*
 * Entry point each module class implements. ModuleManager creates it by class name and maps
 * commands to it, and results come back through the listener.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;

/**
 * 模块的命令分发入口
 */
public interface IDispatcher {
	void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener);
}
