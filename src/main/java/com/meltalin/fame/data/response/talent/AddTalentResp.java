/*
 * Reply to adding a talent: the base status fields plus the new talent.
 */
package com.meltalin.fame.data.response.talent;

import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * The talent just created.
 */
public class AddTalentResp extends BaseResponse
{
    public TalentJds data;
}
