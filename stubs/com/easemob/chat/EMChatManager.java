// Stand-in for the Easemob chat SDK: the chat sign-in service.
// This is a stand-in, not the real SDK. No server is contacted: creating an account with a
// name and password works, login and logout succeed on a background thread, and the
// signed-in user is kept.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void createAccountOnServer(String username, String password) throws EaseMobException {
		// A name that is already taken is not refused here, unlike the Easemob SDK.
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("username and password are required");
		}
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				// Any password is accepted here, unlike the Easemob SDK, which checks it with its
				// server.
				if (username == null || username.length() == 0) {
					if (callback != null) {
						callback.onError(-1, "username is required");
					}
					return;
				}
				currentUser = username;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		}).start();
	}

	public void logout(final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				currentUser = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		}).start();
	}

	public void loadAllConversations() {
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void updateCurrentUserNick(String nick) {
	}
}
