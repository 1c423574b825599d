/*
 * Keeps app-wide settings as one JSON entry in FileCache. load reads that entry back, combine lays
 * a server copy over it, and save writes the whole object again, so save must come after combine
 * for a merge to persist. getTalentType treats a missing list as having no types.
 */
package com.meltalin.fame.data;

import android.content.Context;

import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.util.JsonUtils;

import java.util.List;

/**
 * 系统设置：才艺类型及子类型、会员套餐、开屏广告图片
 */
public class MesSetting {

	private static final String KEY = "mes_setting";

	public List<TalentType> talentType;	// 才艺类型
	public List<MemberSetting> memberSetting;	// 会员套餐
	public String openScreenAd;	// 开屏广告图片地址

	/** 读取本地保存的设置，没有时为 null */
	public static MesSetting load(Context ctx) {
		String json = FileCache.getInstance(ctx).getAsString(KEY);
		if (json != null && !json.equals("")) {
			return JsonUtils.fromJson2(json, MesSetting.class);
		}
		return null;
	}

	public void save(Context ctx) {
		FileCache.getInstance(ctx).put(KEY, JsonUtils.toJson2(this));
	}

	/** 用服务器返回的设置替换本地对应的项 */
	public void combine(MesSetting other) {
		// Only fields the other copy actually has replace ours, so a reply that leaves out a
		// section keeps the cached one. An empty list is not null, so it still replaces.
		if (other.talentType != null) {
			talentType = other.talentType;
		}
		if (other.memberSetting != null) {
			memberSetting = other.memberSetting;
		}
		if (other.openScreenAd != null) {
			openScreenAd = other.openScreenAd;
		}
	}

	/**
	 * A linear scan where the first type with a matching id wins. It gives null when no type
	 * matches or the list is missing.
	 */
	public TalentType getTalentType(long id) {
		if (talentType != null) {
			for (TalentType type : talentType) {
				if (type.id == id) {
					return type;
				}
			}
		}
		return null;
	}

	public List<MemberSetting> getMemberSettingList() {
		return memberSetting;
	}

	public String getOpenScreenAd() {
		return openScreenAd;
	}

	public static class TalentType {
		public long id;
		public String name;
		public List<TalentSubType> subList;
	}

	public static class TalentSubType {
		public long id;
		public String name;
	}

	/** 会员套餐，money 为价格 */
	public static class MemberSetting {
		public long id;
		public String name;
		public int money;
	}
}
