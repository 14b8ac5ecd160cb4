/*
 * Posts a batch of log text to a server, signing it with a freshly generated AES key. The upload
 * counts as successful only when the server's reply decrypts with that key to "OK".
 * getHostNameAndPort derives the Host header value from CommonVars.LOG_SERVER.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.http.HttpRequester;
import cn.uc.paysdk.common.net.http.HttpResponse;
import cn.uc.paysdk.common.security.AesUtil;
import cn.uc.paysdk.common.security.SignUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class LogUploadUtil {

	/**
	 * 
	 * 批量上传日志到服务器
	 * @param url  上传url
	 * @param log  上传的日志
	 * @return
	 * @throws Throwable 
	 */
	public static boolean postLogToRemoteServerByBatch(String url, String log) throws Throwable{
		// Without a connected network the call returns false before any request is built.
		if (!APNUtil.isNetworkAvailable(CommonVars.context)) {
			return false;
		}

		//如果log为空，则不上传
		if(log != null && log.length() == 0){
			// Only an empty string short-circuits as success; a null log goes on to signing.
			return true;
		}
		
		HttpRequester httpRequester = null;
		boolean postResult = false;
		try {
			httpRequester = new HttpRequester(CommonVars.context);
			httpRequester.setMethod(HttpRequester.HttpMethod.POST);
			// The key is generated per call and must stay in scope, because the same key decrypts
			// the response below.
			String aesKey = AesUtil.generateKey(16);
			byte[] data = SignUtil.sign(log, aesKey, "shell").getBytes("UTF-8");
			HttpResponse response = httpRequester.url(url)
					.addHeader("host", getHostNameAndPort(CommonVars.LOG_SERVER)).post(data, "binary/octet-stream");
			// A non-200 status, or a decrypted body other than "OK" (ignoring case), leaves the
			// result false. Exceptions from signing, the request or decryption propagate after the
			// requester is closed.
			if (response.getStatusCode() == 200) {
				String respstr = AesUtil.decrypt(new String(response.getContent()), aesKey);
				postResult = "OK".equalsIgnoreCase(respstr);				
			}
		}finally {
			if (httpRequester != null) {
				httpRequester.close();
			}
		}
		
		return postResult;		
	}

	//获取URL 域名和端口
	public static String getHostNameAndPort(String url) {
		URL u;
		String hostNamePort = "";
		try {
			u = new URL(url);
			if(u.getPort() != -1){
				hostNamePort = u.getHost() +":" +u.getPort();
			}else{
				hostNamePort = u.getHost();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return hostNamePort;
	}

}
