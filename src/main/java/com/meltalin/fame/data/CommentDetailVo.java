/*
 * Pairs one comment with the profile of a user.
 */
package com.meltalin.fame.data;

import java.io.Serializable;

public class CommentDetailVo implements Serializable {
    public UserShowJds  userShowJds;
    public Comment      commentJds;
}
