/*
 * Maps each command to a dispatcher created by reflection from a properties list of command name
 * to class name. The list comes from the files directory when an upgrade has installed one there,
 * otherwise from assets. Loading is lazy, and reload forces a fresh read. Instances are cached by
 * class name across reloads, so a class that serves several commands, or that survives a reload,
 * stays one object.
 */
package cn.uc.paysdk.module;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.util.ContextHelper;
import cn.uc.paysdk.util.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 模块管理：模块列表（命令名 = 分发类名）优先读取升级安装到文件目录的版本，否则读取 assets 中的版本
 */
public class ModuleManager {
	private static final String TAG = "ModuleManager";
	/** 模块列表在 assets 和文件目录中的相对路径 */
	public static final String MODULE_LIST = "ugpsdk/modules.properties";
	private static ModuleManager sInstance;

	/**
	 * A command missing from the list, or whose class fails to load, has no entry, and
	 * getDispatcher returns null for it.
	 */
	private final Map<Commands, IDispatcher> dispatchers = new EnumMap<Commands, IDispatcher>(Commands.class);
	/** 每个分发类只创建一次 */
	private final Map<String, IDispatcher> instances = new HashMap<String, IDispatcher>();
	private boolean loaded = false;

	private ModuleManager() {
	}

	public static synchronized ModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new ModuleManager();
		}
		return sInstance;
	}

	/** 重新读取模块列表 */
	public static void reload() {
		getInstance().load();
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	/** 核心模块：负责 InitSdk 的分发类 */
	public IDispatcher getCoreModule() {
		return getDispatcher(Commands.InitSdk);
	}

	public synchronized IDispatcher getDispatcher(Commands command) {
		// A load that stopped early leaves loaded false, so the next call tries again.
		if (!loaded) {
			load();
		}
		return dispatchers.get(command);
	}

	private synchronized void load() {
		// Cleared first, so a load that fails part way leaves no stale mapping from an earlier
		// list.
		dispatchers.clear();
		loaded = false;
		Context context = ContextHelper.getContext();
		if (context == null) {
			LogHelper.warn(TAG, 5001, "context is null, modules not loaded");
			return;
		}
		Properties list = new Properties();
		InputStream is = null;
		try {
			File installed = new File(context.getFilesDir(), MODULE_LIST);
			is = installed.exists() ? new FileInputStream(installed) : context.getAssets().open(MODULE_LIST);
			list.load(is);
		} catch (Exception e) {
			LogHelper.warn(TAG, 5002, "module list error: " + e.getMessage());
			return;
		} finally {
			StreamUtil.close(is);
		}
		for (Commands command : Commands.values()) {
			String className = list.getProperty(command.name());
			if (className == null) {
				continue;
			}
			// Properties keeps trailing spaces in values, so they are trimmed before the class
			// lookup.
			className = className.trim();
			try {
				IDispatcher dispatcher = instances.get(className);
				if (dispatcher == null) {
					// Initializes the class through the context's class loader and needs a public
					// no-argument constructor. A class that is not an IDispatcher fails the cast
					// and is skipped like any other error.
					dispatcher = (IDispatcher) Class.forName(className, true, context.getClassLoader()).newInstance();
					instances.put(className, dispatcher);
				}
				dispatchers.put(command, dispatcher);
			} catch (Exception e) {
				LogHelper.warn(TAG, 5003, "module " + className + " load error: " + e);
			}
		}
		// Set even when some entries failed, so a partly loaded list is not retried until reload.
		loaded = true;
	}
}
