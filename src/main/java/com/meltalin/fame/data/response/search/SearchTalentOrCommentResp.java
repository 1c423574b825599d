/*
 * Response wrapping a SearchReVo that caches search results under the keyword id and appends later
 * pages onto the cached copy.
 */
package com.meltalin.fame.data.response.search;

import android.content.Context;

import com.meltalin.fame.data.SearchReVo;
import com.meltalin.fame.data.response.BaseResponse;

public class SearchTalentOrCommentResp  extends BaseResponse{
	
	public SearchReVo data;
	
	public void save(Context ctx, long keywordId, int pageNo){
		// Page 1, or any number below it, replaces the cached entry outright.
		if(pageNo <= 1){
			save(ctx, keywordId+"");
		}else{
			// load from local
			SearchTalentOrCommentResp localData = SearchTalentOrCommentResp.load(ctx, keywordId+"", SearchTalentOrCommentResp.class);
			// combine
			if(localData != null && localData.data != null && localData.data.dataType == data.dataType){
				// Merging needs a cached copy whose dataType matches; the merged cached object is
				// then saved back under the same keyword key.
				localData.data.combine(data);
				localData.save(ctx, keywordId+"");
			}else{
				// With no usable cached copy, this page alone replaces the cache.
				save(ctx, keywordId+"");
			}
		}
	}
}
