/*
 * Runnable that ends the pull-to-refresh state of the comment list in MessageCommentListActivity.
 */
package com.meltalin.fame.activity.message;

class MessageCommentRefresher implements Runnable {

	final MessageCommentListActivity activity;

	MessageCommentRefresher(MessageCommentListActivity ac) {
		this.activity = ac;
	}

	@Override
	public void run() {
		activity.commentList.onRefreshComplete();
	}

}
