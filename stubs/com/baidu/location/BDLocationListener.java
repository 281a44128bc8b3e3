// Stand-in for the Baidu location SDK: the callback that receives a location fix.
// This is a stand-in, not the real SDK.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
