/*
 * Builds the request that deletes one talent, sending its id as text under talentId.
 */
package com.meltalin.fame.data.request.talent;

import com.meltalin.fame.data.request.BaseRequest;

/**
 * Delete talent api
 * 
 */
public class DeleteTalentReq extends BaseRequest {
		
	public DeleteTalentReq(long talentId) {
		super();
		params.add("talentId", String.valueOf(talentId));
	}
}
