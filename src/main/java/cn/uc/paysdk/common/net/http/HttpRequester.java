/*
 * Sends one request body over HttpURLConnection and buffers the whole reply into an HttpResponse.
 * Callers set the method, url and headers first, then call post, then close. close disconnects the
 * connection that post stored in a field. When APNUtil reports that the access point needs a
 * proxy, the request goes through an HTTP proxy built from that access point's host and port.
 */
package cn.uc.paysdk.common.net.http;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.APNUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP 请求，接入点需要代理时走代理
 */
public class HttpRequester {
	public enum HttpMethod {
		GET, POST
	}

	private final Context context;
	/**
	 * Defaults to GET. post sends whatever method is set here.
	 */
	private HttpMethod method = HttpMethod.GET;
	private String url;
	/**
	 * Insertion-ordered, so headers are applied in the order they were added. Adding the same name
	 * again replaces its value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpURLConnection connection;

	public HttpRequester(Context context) {
		this.context = context;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public HttpRequester url(String url) {
		this.url = url;
		return this;
	}

	public HttpRequester addHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public HttpResponse post(byte[] data, String contentType) throws IOException {
		URL target = new URL(url);
		if (APNUtil.needSetProxy(context)) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(APNUtil.getApnProxyIP(context),
					APNUtil.getApnPortInt(context)));
			connection = (HttpURLConnection) target.openConnection(proxy);
		} else {
			connection = (HttpURLConnection) target.openConnection();
		}
		connection.setRequestMethod(method.name());
		// Connecting and reading each give up after 10 seconds (10 * 1000 ms), which surfaces as
		// an IOException from post.
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout(10 * 1000);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		// This is set after the custom headers, so it overrides any Content-Type added through
		// addHeader.
		connection.setRequestProperty("Content-Type", contentType);
		connection.setDoOutput(true);
		OutputStream os = connection.getOutputStream();
		try {
			os.write(data);
		} finally {
			StreamUtil.close(os);
		}
		int status = connection.getResponseCode();
		// For status 400 and above the error stream is read, and it may be null. In that case the
		// loop below yields an empty body instead of failing.
		InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while (is != null && (len = is.read(buffer)) > 0) {
				content.write(buffer, 0, len);
			}
		} finally {
			StreamUtil.close(is);
		}
		return new HttpResponse(status, content.toByteArray());
	}

	public void close() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
