/*
 * Wraps the string result a module returns, handed to onSuccessful.
 */
package cn.uc.paysdk.face.commons;

/**
 * 模块返回的结果数据
 */
public class Response {
	private final String data;

	public Response(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
