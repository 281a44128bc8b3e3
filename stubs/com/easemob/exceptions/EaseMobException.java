// Stand-in for the Easemob chat SDK: the checked exception of chat server calls.
// This is a stand-in, not the real SDK.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
