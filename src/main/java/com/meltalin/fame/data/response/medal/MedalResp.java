/*
 * Response whose data is a list of MedalJds records.
 */
package com.meltalin.fame.data.response.medal;

import com.meltalin.fame.data.MedalJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class MedalResp extends BaseResponse {

	public ArrayList<MedalJds> data; 
	
}
