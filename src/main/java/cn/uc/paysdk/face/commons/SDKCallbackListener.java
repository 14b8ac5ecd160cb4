/*
 * Receives a command's outcome: a code and a Response on success, or an SDKError with its own
 * code.
 */
package cn.uc.paysdk.face.commons;

/**
 * 命令结果回调
 */
public interface SDKCallbackListener {
	void onSuccessful(int code, Response response);

	void onErrorResponse(SDKError error);
}
