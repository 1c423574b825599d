/*
 * Response carrying one page of Comment objects in data.list, together with paging counters such
 * as page count, page number and total records.
 */
package com.meltalin.fame.data.response.comment;

import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class SearchCommentResp extends BaseResponse {
	public Data data;

	public class Data {
		public int pageCount;
		public int pageNo;
		public int end;
		public int begin;
		public int totalRecords;
		public int size;
		public ArrayList<Comment> list;
	}
}
