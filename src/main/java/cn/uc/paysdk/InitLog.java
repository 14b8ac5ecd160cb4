/*
 * Records init events through Logger with the user data and the shared game id. Start and success
 * are both success marks, told apart only by the action prefix.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.Logger;

/**
 * 初始化事件记录
 */
class InitLog {

	static void start(String userdata) {
		Logger.markSuccess("init.start:" + userdata, CommonVars.GAME_ID);
	}

	static void fail(String userdata, int code, String msg) {
		Logger.markFail("init:" + userdata, code + " " + msg, CommonVars.GAME_ID);
	}

	static void suc(String userdata) {
		Logger.markSuccess("init:" + userdata, CommonVars.GAME_ID);
	}
}
