/*
 * Handles the system setting response. The first result becomes the setting, later ones are merged
 * into the existing object, and the result is then saved to local storage.
 */
package com.meltalin.fame.helper;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.SystemResp;

class SettingLoadCallback extends ResponseCallback{

	final SettingManager manager;
	
	SettingLoadCallback(SettingManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onResponse(BaseResponse resp) {
		super.onResponse(resp);
		SystemResp data = (SystemResp) resp;
		if (manager.setting == null){
			manager.setting = data.data;
		}else{
			manager.setting.combine(data.data);
		}
		manager.setting.save(manager.context);
	}

}
