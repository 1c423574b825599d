/*
 * Base for request objects: subclasses fill the shared params in their constructors for form
 * posts, or send the object itself as JSON.
 */
package com.meltalin.fame.data.request;

import com.loopj.android.http.RequestParams;
import com.meltalin.fame.util.JsonUtils;

public class BaseRequest {
    protected transient RequestParams params = new RequestParams();
    /**
     * Hands out this same instance, not a copy.
     */
    public RequestParams getRequestParams(){
        return params;
    }

    public String getJson() {
        return JsonUtils.toJson2(this);
    }
}
