/*
 * Response whose data is a list of TopicJds records, null until assigned.
 */
package com.meltalin.fame.data.response.topic;

import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class TopicListResp extends BaseResponse
{

    public ArrayList<TopicJds> data;
}
