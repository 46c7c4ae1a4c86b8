/*
 * Static helpers for HTTP requests made with Apache HttpClient. doHttpRequest POSTs a UTF-8 body
 * on a new client for each call, returns the body text only for a 200 response, and records the
 * status class in status. doHttpRequestA and doGetMethod share a static httpClient that is created
 * on first use with a thread-safe connection manager. doHttpRequestA turns any execute failure
 * into a timeout message sent to the activity's handler and returns null.
 */
package com.syritix.dianjiang.net;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.syritix.dianjiang.DJActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	/**
	 *  认证 cookie信息
	 */
	public static CookieStore cookieStore;

	public static int status = 0;

	public static DefaultHttpClient httpClient;
	public static Cookie cookie;

	public static String doHttpRequest(String url, String reqParams)
			throws Exception {
		// This local client hides the static field, so these requests never use the shared
		// connection pool.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = getHttpPost(url, reqParams);
		String result = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any code other than 200 returns null and leaves status unchanged.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					result = EntityUtils.toString(httpEntity);
				}
				// Stores the first digit of the code: 200 / 100 = 2.
				status = httpResponse.getStatusLine().getStatusCode() / 100;
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so a caller sees only a null result.
			e.printStackTrace();
		}
		return result;
	}

	public static HttpResponse doHttpRequestA(String url, String reqParams,
			RequestType type) throws Exception {

		if (httpClient == null) {
			// The shared client is created once here or in doGetMethod, whichever runs first, and
			// both reuse it afterwards.
			httpClient = getThreadSafeClient();
		}
		HttpPost httpRequest = getHttpPost(url, reqParams);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpRequest);
		} catch (ConnectTimeoutException cte) {
			 // Each failure branch sends a Message whose Bundle carries "type" = "timeout" and a
			 // user-facing "msg", through the dorreVikHandler of the DJActivity that Gdx.app is
			 // cast to.
			 Message msg = new Message();
   			 Bundle b = new Bundle();
   			 b.putString("type", "timeout");
   			 b.putString("msg", "連接超時，請稍後再試");
   			 msg.setData(b);
   			 ((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg);
		} catch (SocketTimeoutException ste) {
			 // A read timeout gets its own text, different from the connect-timeout text above.
			 Message msg = new Message();
			 Bundle b = new Bundle();
			 b.putString("type", "timeout");
			 b.putString("msg", "等待數據超時，請稍後再試");
			 msg.setData(b);
			 ((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg);
		}catch (Exception e) {
			 // Any other exception is also reported as "timeout", with the same text as a read
			 // timeout.
			 Message msg = new Message();
			 Bundle b = new Bundle();
			 b.putString("type", "timeout");
			 b.putString("msg", "等待數據超時，請稍後再試");
			 msg.setData(b);
			 ((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg);
		}
		

		// Null after any caught failure, so callers must check the result before using it.
		return httpResponse;
	}

	/**
	 * 创建线程安全的HttpClient
	 */
	private static DefaultHttpClient getThreadSafeClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		// The default client is built only to borrow its parameters and scheme registry. The
		// returned client is rebuilt around a ThreadSafeClientConnManager so that several threads
		// can run requests through it.
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
		return client;
	}

	private static HttpPost getHttpPost(String url, String params)
			throws UnsupportedEncodingException {
		HttpPost httpRequest = new HttpPost(url);
		// The request parameters are sent as the raw POST body, encoded in UTF-8.
		StringEntity entity = new StringEntity(params, "UTF-8");
		httpRequest.setEntity(entity);
		// Sets a 10000 ms connection timeout on the request's own parameters.
		HttpConnectionParams.setConnectionTimeout(
				httpRequest.getParams(), 1000 * 10);
		return httpRequest;
	}

	public static HttpResponse doGetMethod(String urlString) {
		if (httpClient == null) {
			httpClient = getThreadSafeClient();
		}
		HttpGet get = new HttpGet(urlString);
		HttpResponse response = null;
		try {
			// Protocol and I/O failures are printed and null is returned, so callers must check
			// for null.
			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

}
