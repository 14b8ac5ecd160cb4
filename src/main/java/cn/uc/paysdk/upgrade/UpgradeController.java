/*
 * Moves a downloaded module list to the path ModuleManager reads first, so the next load uses it.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;

import cn.uc.paysdk.module.ModuleManager;
import cn.uc.paysdk.util.LogHelper;

import java.io.File;

/**
 * 升级控制：把升级下载的模块列表安装到文件目录，下次加载模块时使用
 */
public class UpgradeController {
	private static final String TAG = "UpgradeController";
	/** 升级下载的模块列表在文件目录中的相对路径 */
	public static final String DOWNLOADED_LIST = "ugpsdk/download/modules.properties";
	private final Activity activity;

	public UpgradeController(Activity activity) {
		this.activity = activity;
	}

	public synchronized void prepare() {
		File downloaded = new File(activity.getFilesDir(), DOWNLOADED_LIST);
		if (!downloaded.exists()) {
			return;
		}
		File installed = new File(activity.getFilesDir(), ModuleManager.MODULE_LIST);
		// Creates the parent folder, because renameTo fails when the target's directory does not
		// exist.
		installed.getParentFile().mkdirs();
		// On failure the downloaded file stays where it is, so a later prepare call tries again.
		if (!downloaded.renameTo(installed)) {
			LogHelper.warn(TAG, 5006, "安装升级模块列表失败");
		} else {
			LogHelper.info(TAG, "已安装升级模块列表");
		}
	}
}
