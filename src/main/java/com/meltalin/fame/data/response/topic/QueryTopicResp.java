/*
 * Response wrapping a single TopicJds record as its data payload.
 */
package com.meltalin.fame.data.response.topic;

import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.response.BaseResponse;

public class QueryTopicResp extends BaseResponse
{
    public TopicJds data;
}
