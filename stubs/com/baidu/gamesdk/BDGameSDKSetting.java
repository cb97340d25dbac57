/*
 * Stand-in for the Baidu game SDK's settings (not served by any registry): no service reads them.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Domain { RELEASE }

	public enum Orientation { PORTRAIT }

	public void setAppID(int appID) {
	}

	public void setAppKey(String appKey) {
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
