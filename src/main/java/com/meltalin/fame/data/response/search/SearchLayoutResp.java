/*
 * Response whose data holds two lists of SearchSettingImgJds, one for the left and one for the
 * right.
 */
package com.meltalin.fame.data.response.search;

import com.meltalin.fame.data.SearchSettingImgJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.List;

public class SearchLayoutResp extends BaseResponse {
	public Data data;
	
	public class Data{
		public List<SearchSettingImgJds> leftList;
		public List<SearchSettingImgJds> rightList;
	}
}
