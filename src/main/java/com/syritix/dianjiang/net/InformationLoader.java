/*
 * Runs one HTTP request on a worker thread and hands its outcome to RequestManagerHttpUtil from
 * whichever thread calls RenderLooper.doForRender. start() fetches the response and then registers
 * the loader with RenderLooper. executeRender later sends the UTF-8 body to executeFinish, or a
 * message to executeErrorMessage, and then unregisters the loader. An exception while requesting
 * is reported at once from the worker thread, so that loader never reaches executeRender.
 */
package com.syritix.dianjiang.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;

public class InformationLoader implements RenderLooper.RenderListener {
	private RequestManagerHttpUtil rmUtil;
	private String urlString;
	private RequestType requestType;
	private Object[] reqParams;//请求参数
	private String errorMessage;
	private String receiveData = "";
	private HttpResponse httpResponse;
	private Object userData;
	
	public InformationLoader(RequestManagerHttpUtil rmu, String urlString,RequestType requestType,Object[] reqParams) {
		rmUtil = rmu;
		this.urlString = urlString;
		this.requestType = requestType;
		this.reqParams = reqParams;
	}

	private void doFinishLoading(String data) {
		rmUtil.executeFinish(data,this);
	}

	private void doFailWithError(String error) {
		rmUtil.executeErrorMessage(error,this);
	}

	public Object[] getReqParams() {
		return reqParams;
	}

	public RequestType getRequestType() {
		return requestType;
	}
	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void start() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// Only the two report types go through doGetMethod, which takes the URL alone.
					// Every other type uses doHttpRequestA, where a null reqParams throws
					// NullPointerException and the catch below reports it.
					if (requestType == RequestType.kRequestTypeGetReport||requestType == RequestType.kRequestTypeMultiReport) {
						httpResponse = HttpHelper.doGetMethod(urlString);
					}else {
						httpResponse = HttpHelper.doHttpRequestA(urlString,reqParams.toString(),requestType);
					}
					// Registration happens once the request ended, with or without a response; on an
					// exception the error is reported from the worker thread and nothing is registered.
					RenderLooper.getInstance().addListener(InformationLoader.this); // 添加监听器
				} catch (Exception e) {
					errorMessage = e.toString();
					doFailWithError(errorMessage.toString());
				}
			}
		});
		t.start();
	}

	@Override
	public void executeRender() {
		if (httpResponse != null) {
			// Integer division keeps the hundreds digit, so only 200 to 299 count as success: 204
			// gives 2 and passes, while 304 gives 3 and fails.
			if (httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
				// 该请求返回错误值
				if (httpResponse.getStatusLine().getStatusCode() == 408) {
					doFailWithError("請求超時");
				} else {
					doFailWithError("http請求錯誤碼:" + httpResponse.getStatusLine().getStatusCode());
				}
				// The body of a failed response is drained here; an IOException is ignored because
				// the failure was already reported.
				try {
					HttpEntity errorEntity = httpResponse.getEntity();
					if (errorEntity != null) {
						errorEntity.consumeContent();
					}
				} catch (IOException e) {
				}
			} else {
				InputStream input = null;
				try {
					HttpEntity response = httpResponse.getEntity();
					input = response.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine strips line terminators, so a body with the lines "a" and "b"
						// is stored as "ab".
						receiveData += line;
					}
					doFinishLoading(receiveData);
				} catch (ParseException e) {
					doFailWithError(e.toString());
				} catch (IllegalStateException e) {
					doFailWithError(e.toString());
				} catch (IOException e) {
					doFailWithError(e.toString());
				} finally {
					try {
						input.close();
					} catch (Exception e) {
						doFailWithError(e.toString());
					}
				}
			}
		} else {
			// The request failed or timed out in HttpHelper, which returns no response.
			doFailWithError("網絡異常！連接伺服器失敗。");
		}
		// Removing the loader after either outcome means each registration is handled once. This
		// is safe inside doForRender because that loop runs from the end of the list.
		RenderLooper.getInstance().removeListener(this); // 删除监听器

	}
}
