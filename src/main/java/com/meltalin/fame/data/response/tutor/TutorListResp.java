/*
 * Response listing tutors; each entry pairs a UserShowJds profile with a list of UserPhotoJds
 * records held in achieveJds.
 */
package com.meltalin.fame.data.response.tutor;

import com.meltalin.fame.data.UserPhotoJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class TutorListResp extends BaseResponse
{
    public ArrayList<TutorListData> data;

    public class TutorListData
    {
        public UserShowJds userShowJds;
        public ArrayList<UserPhotoJds> achieveJds;
    }
}
