/*
 * Defines client-side error codes, each paired with a message constant, on top of the codes
 * inherited from BasicRespConstant. The codes sit in the 1000 range: network 1000, request
 * parameters 1002, JSON coding 1010 and image saving 1100.
 */
package com.zalrilin.youming.transport.util;

import com.zalrilin.youmingserver.dto.basic.resp.BasicRespConstant;

public class RespCode implements BasicRespConstant {
	public final static int NETWORK_CONNECTION_ERROR = 1000;
	public final static String NETWORK_CONNECTION_ERROR_MESSAGE = "network is not connected";
	
	public final static int REQUST_PARAMETER_ERROR = 1002;
	public final static String REQUST_PARAMETER_ERROR_MESSAGE = "request parameters not satisfied";
	
	public final static int JSON_CODING_ERROR = 1010;
	public final static String JSON_CODING_ERROR_MESSAGE = "json coding error";
	
	public final static int IMAGE_SAVE_ERROR = 1100;
	public final static String IMAGE_SAVE_ERROR_MESSAGE = "save image error";
}
