/*
 * Callback that receives the response text of a background POST request.
 */
package com.xf.common.network;

public interface RespCallBack {
	public abstract void execute(String responseString);
}
