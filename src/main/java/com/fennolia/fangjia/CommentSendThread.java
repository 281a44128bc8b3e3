/*
 * Takes its handler and model from the caller, so any screen holding a MoneyManageModel can post a
 * comment; the reply arrives tagged SENT.
 */
package com.fennolia.fangjia;

import android.os.Handler;

import com.fennolia.fangjia.model.MoneyManageModel;

/** Sends the user's comment on a crowdfunding or financing project. */
class CommentSendThread extends ReplyThread {

	/**
	 * The value 7 stays clear of CrowdFundingHandler's codes 1 to 6, since that switch also
	 * handles SENT.
	 */
	static final int SENT = 7;
	private final BaseActivity activity;
	private final MoneyManageModel model;
	private final String projectId;
	private final String content;

	CommentSendThread(BaseActivity activity, Handler handler, MoneyManageModel model, String projectId, String content) {
		super(handler, SENT);
		this.activity = activity;
		this.model = model;
		this.projectId = projectId;
		this.content = content;
	}

	@Override
	String call() {
		return model.addComment(activity.getUser().getId(), projectId, content);
	}
}
