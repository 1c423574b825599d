/*
 * Reply to adding a comment: the base status fields plus the new comment.
 */
package com.meltalin.fame.data.response.comment;

import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.response.BaseResponse;

/**
 * The comment just created.
 */
public class AddCommentResp extends BaseResponse
{
    public Comment data;
}
