/*
 * Response whose data is a single PkGroupComplexVo.
 */
package com.meltalin.fame.data.response.pk;

import com.meltalin.fame.data.PkGroupComplexVo;
import com.meltalin.fame.data.response.BaseResponse;

public class PkGroupResp extends BaseResponse{
	
	public PkGroupComplexVo data;
}
