/*
 * Stand-in for the Baidu game SDK's answer callback (not served by any registry).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
