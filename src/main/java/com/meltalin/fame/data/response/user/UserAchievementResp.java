/*
 * Response whose data is a list of UserPhotoJds records, null until assigned.
 */
package com.meltalin.fame.data.response.user;

import com.meltalin.fame.data.UserPhotoJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class UserAchievementResp extends BaseResponse
{
    public ArrayList<UserPhotoJds> data;
}
