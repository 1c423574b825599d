/*
 * Builds request parameters from a file extension and an optional object name.
 */
package com.meltalin.fame.data.request;

public class AliYunSignUrlReq extends BaseRequest {
    public AliYunSignUrlReq(String ext, String objectKey){
        params.put("ext", ext);
        // An empty or null objectKey sends no name key at all.
        if(objectKey != null && !objectKey.equals("")){
            params.put("name", objectKey);
        }
    }
}
