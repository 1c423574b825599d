/*
 * Delayed task that ends the pull-to-refresh animation on the given comment list activity's list.
 */
package com.meltalin.fame.activity.message;

class CommentRefreshRunnable implements Runnable {

	final MessageCommentListActivity activity; 
	
	CommentRefreshRunnable(MessageCommentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.commentList.onRefreshComplete();
	}
	
}
