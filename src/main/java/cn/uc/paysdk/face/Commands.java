/*
 * The command names that ModuleManager looks up as keys in the module list.
 */
package cn.uc.paysdk.face;

/**
 * 外壳分发给模块的命令
 */
public enum Commands {
	InitSdk, JsPay, Pay, ExitSdk, CheckAndDownload
}
