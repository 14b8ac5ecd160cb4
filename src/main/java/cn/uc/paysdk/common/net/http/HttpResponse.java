/*
 * Immutable pair of the HTTP status code and the raw body bytes that HttpRequester.post returns.
 * The array is stored as given.
 */
package cn.uc.paysdk.common.net.http;

/**
 * HTTP 响应：状态码和内容
 */
public class HttpResponse {
	private final int statusCode;
	private final byte[] content;

	public HttpResponse(int statusCode, byte[] content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public byte[] getContent() {
		return content;
	}
}
