/*
 * Opens playback for a tapped search result through PlayDetailsLauncher. The item comes from the
 * activity's adapter by position, so it follows whichever list dataType selected. A talent starts
 * talent playback with the talent's fields and its uploader's. A comment starts play details with
 * the comment id, the id of the talent it belongs to and the commenter's fields.
 */
package com.meltalin.fame.activity.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.util.PlayDetailsLauncher;

class TalentItemClickListener implements AdapterView.OnItemClickListener {

	final FindTalentActivity activity;

	TalentItemClickListener(FindTalentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item, which getItem returns when the selected list is null, makes the click do
		// nothing; items of any other type are ignored too.
		Object item = activity.adapter.getItem(position);
		if (item != null) {
			if (item instanceof TalentDetailVo) {
				TalentDetailVo talent = (TalentDetailVo) item;
				PlayDetailsLauncher.startTalentPlay(activity,
						talent.talentJds.id.longValue(), talent.talentJds.title,
						talent.talentJds.originalPic, talent.talentJds.originalVedio, 
						talent.talentJds.sorce, talent.talentJds.talentTypeId,
						talent.talentJds.nextTalentTypeId,
						talent.userShowJds.id, talent.userShowJds.nickName,
						talent.userShowJds.authStatus);
			} else if (item instanceof CommentDetailVo) {
				CommentDetailVo comment = (CommentDetailVo) item;
				// Unlike the talent branch, this one also passes the user's role.
				PlayDetailsLauncher.startPlayDetails(activity,
						comment.commentJds.id, comment.commentJds.talentId, 
						comment.commentJds.title, 
						comment.commentJds.originalPic, comment.commentJds.originalVedio, comment.commentJds.sorce,
						comment.userShowJds.id, comment.userShowJds.nickName,
						comment.userShowJds.authStatus,
						comment.userShowJds.role);
			}
		}
	}
}
