// Stand-in for Baidu location's BDLocationListener: receives location fixes (the stand-in client sends none).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
