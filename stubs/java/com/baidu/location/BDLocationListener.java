// Stand-in for Baidu location's BDLocationListener: receives location results (from the stand-in client: no fix).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
