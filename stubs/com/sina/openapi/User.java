/*
 * Stand-in for com.sina.openapi.User, the Weibo open API's user model that ships with the Weibo
 * SDK's samples and that no registry serves: a user as users/show answers it.
 */
package com.sina.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String screen_name;
	public String profile_image_url;
	/** "m", "f" or "n". */
	public String gender;

	/** The user in a users/show answer, or null when it is not such JSON. */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.screen_name = object.optString("screen_name", "");
			user.profile_image_url = object.optString("profile_image_url", "");
			user.gender = object.optString("gender", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
