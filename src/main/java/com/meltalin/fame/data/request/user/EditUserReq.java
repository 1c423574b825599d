/*
 * Collects profile edits one setter at a time on a request made with the default constructor. Each
 * setter adds its field only when it has a value, so fields left unset are not sent at all. Text
 * fields pass through unchanged, while sex and affective state are turned from the app's localized
 * display strings into numeric codes before they are added.
 */
package com.meltalin.fame.data.request.user;

import android.text.TextUtils;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.R;
import com.meltalin.fame.data.request.BaseRequest;

public class EditUserReq extends BaseRequest {
	
	public void setNickName(String nickName){
		// TextUtils.isEmpty treats null and the empty string alike, so either one leaves nickName
		// out; the later text setters follow the same rule.
		if(!TextUtils.isEmpty(nickName))
			params.add("nickName", nickName);
	}
	
	public void setSex(String sexValue){
		// A null value sends nothing, but any other text that matches neither label sends 0; for
		// example, an unrecognized label gives sex=0, male gives 1 and female gives 2.
		if (sexValue != null){
			// The labels are read from the app's current string resources, so the input must come
			// from those same resources to match.
			if (sexValue.equals(MesApplication.appContext.getString(R.string.male)))
				params.add("sex", "1");
			else if(sexValue.equals(MesApplication.appContext.getString(R.string.female)))
				params.add("sex", "2");
			else
				params.add("sex", "0");
		}				
	}
	
	public void setBirthday(String birthday){
		if(!TextUtils.isEmpty(birthday))
			params.add("birthday", birthday);
	}
	
	public void setLocation(String location){
		if(!TextUtils.isEmpty(location))
			params.add("location", location);
	}
	
	public void setSignature(String signature){
		if(!TextUtils.isEmpty(signature))
			params.add("signature", signature);
	}
	
	public void setSanWei(String sanWei) {
		if (!TextUtils.isEmpty(sanWei))
			params.add("sanWei", sanWei);
	}

	public void setObjective(String objective) {
		if (!TextUtils.isEmpty(objective))
			params.add("objective", objective);
	}

	public void setHeight(String height) {
		if (!TextUtils.isEmpty(height))
			params.add("height", height + "");
	}

	public void setProfession(String profession) {
		if (!TextUtils.isEmpty(profession))
			params.add("profession", profession);
	}

	public void setRemark(String remark) {
		if (!TextUtils.isEmpty(remark))
			params.add("remark", remark);
	}

	public void setShowVideo(String showVideo) {
		if (!TextUtils.isEmpty(showVideo))
			params.add("showVideo", showVideo);
	}

	public void setShowVideoPic(String showVideoPic) {
		if (!TextUtils.isEmpty(showVideoPic))
			params.add("showVideoPic", showVideoPic);
	}

	public void setShowVideoText(String showVideoText) {
		if (!TextUtils.isEmpty(showVideoText))
			params.add("showVideoText", showVideoText);
	}

	public void setShowPic(String showPic) {
		if (!TextUtils.isEmpty(showPic))
			params.add("showPic", showPic);
	}

	public void setShowSketch(String showSketch) {
		if (!TextUtils.isEmpty(showSketch))
			params.add("showSketch", showSketch);
	}
	
	public void setAffectiveState(String affectState){
		if (!TextUtils.isEmpty(affectState)) {
			// The array must hold at least five entries, because indexes 1 to 4 are read below.
			String[] affectiveStateArray = MesApplication.appContext
					.getResources().getStringArray(R.array.love_state_array);
			// the server value is the array index plus one; anything unknown counts as the first entry
			int affectiveState = 1;
			// For example, a value equal to entry 2 of the array is sent as affectiveState=3.
			if (affectState.equals(affectiveStateArray[1]))
				affectiveState = 2;
			else if (affectState.equals(affectiveStateArray[2]))
				affectiveState = 3;
			else if (affectState.equals(affectiveStateArray[3]))
				affectiveState = 4;
			else if (affectState.equals(affectiveStateArray[4]))
				affectiveState = 5;
			params.add("affectiveState", affectiveState + "");
		}
	}
}
