/*
 * Records the payment flow's stages (start, open and final result) as success or failure marks
 * through Logger, each stamped with the shared game id.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;

/**
 * 支付事件记录
 */
class PayLog {

	static void start() {
		Logger.markSuccess("pay.start", CommonVars.GAME_ID);
	}

	static void openFail(int code, String msg) {
		Logger.markFail("pay.open", code + " " + msg, CommonVars.GAME_ID);
	}

	static void openSuc() {
		Logger.markSuccess("pay.open", CommonVars.GAME_ID);
	}

	static void payFail(SDKError error) {
		// A null error still records a failure, with an empty reason in place of code and message.
		Logger.markFail("pay", error == null ? "" : error.getCode() + " " + error.getMessage(), CommonVars.GAME_ID);
	}

	static void paySuc(Response response) {
		// The response data becomes part of the action name, so a null response gives the action
		// "pay:".
		Logger.markSuccess("pay:" + (response == null ? "" : response.getData()), CommonVars.GAME_ID);
	}
}
