/*
 * Response whose data is a list of entries, each pairing a TalentWeekJds record with a
 * TalentDetailVo.
 */
package com.meltalin.fame.data.response;

import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentWeekJds;

import java.util.ArrayList;

public class TalentWeekRankResp  extends BaseResponse {
	
	public ArrayList<TalentWeekRank> data;
	public class TalentWeekRank {
		public TalentWeekJds talentWeekJds;
		public TalentDetailVo talentDetailVo;
	}
}
