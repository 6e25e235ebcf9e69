/*
 * Receives a request's outcome in order: begin, optional percentages, then failure text or result.
 */
package com.evvovio.framework.net.http;

/**
 * 类名称：HttpReqCallBackHandler
 */
public interface HttpReqCallBackHandler {

	public void onBegin();

	public void onFailure(String tip);

	public void onProgressUpdate(Integer percent);

	public void onSucess(Object t);

}
