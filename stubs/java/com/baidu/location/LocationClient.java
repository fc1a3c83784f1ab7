// Stand-in for Baidu location's LocationClient: there is no location device, so start() tells each registered listener
// once, on the main thread, that no fix could be had (BDLocation.TypeCriteriaException, no coordinates).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		main.post(new Runnable() {
			@Override
			public void run() {
				BDLocation none = new BDLocation();
				none.setLocType(BDLocation.TypeCriteriaException);
				for (BDLocationListener l : listeners) l.onReceiveLocation(none);
			}
		});
	}

	/** Stops locating: a report not yet given is not given. */
	public void stop() {
		main.removeCallbacksAndMessages(null);
	}
}
