// Stand-in for the Easemob chat SDK: the group manager.
// This is a stand-in, not the real SDK; there are no chat groups, so loading them does nothing.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}
}
