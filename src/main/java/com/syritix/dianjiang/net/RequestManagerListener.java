/*
 * Receives a request's outcome, either a result object or an error message, each with the
 * RequestType it belongs to.
 */
package com.syritix.dianjiang.net;

public interface RequestManagerListener {

	public abstract void executeFinishWithResult(Object resultData,RequestType reqType);

	public abstract void executeFailWithMessage(String errorMessage,RequestType reqType);
}
