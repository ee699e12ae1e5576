/*
 * Base activity that registers each instance in the MyApplication activity list during onCreate
 * and offers helpers for that list and for SharedPreferences storage. Member data is kept as Gson
 * JSON under the memberInfo key of the pinterClubMemberInfo file, while app settings and three
 * boolean flags share the pinterClubSetting file. Readers return null or an empty string when
 * nothing has been saved, and every write uses commit, which writes before returning. Subclasses
 * must call super.onCreate before using the list helpers, since that is where application and
 * oContext are set.
 */
package com.telsanex.pinterclub;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.finalteam.toolsfinal.StringUtils;

import com.google.gson.Gson;
import com.telsanex.application.MyApplication;
import com.telsanex.pinterclub.bean.AppSettingRespon;
import com.telsanex.pinterclub.bean.MemberRespon;

public class XActivity extends FragmentActivity {

	/**
	 * 应用程序
	 */
	private MyApplication application;
	/**
	 * Set to this in onCreate; removeActivity checks it, so a call made before onCreate does
	 * nothing.
	 */
	private XActivity oContext;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(application == null) {
			application = MyApplication.getInstance();
		}

		oContext = this;
		// Registration needs both application and oContext, hence this order.
		addActivity();
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity() {
		application.addActivity(oContext);// 调用myApplication的添加Activity方法
	}

	public void removeActivity() {
		if (oContext != null) {
			application.removeActivity(oContext);// 调用myApplication的删除Activity方法
		}
	}

	public void removeALLActivity() {
		application.removeALLActivity();
	}

	public int getActivityNum() {
		return application.getActivityNum();
	}

	/**
	 * Reads a channel name from this package's manifest meta-data; GET_META_DATA is needed, since
	 * without it metaData is not filled.
	 */
	public String getChannelName() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String msg = appInfo.metaData.getString("BUGLY_APP_CHANNEL");
		Log.d("BUGLY_APP_CHANNEL"," msg == " + msg);
		return msg;
	}

	/**
	 * Serializes the whole member, token included, and replaces any member saved before.
	 */
	public void saveSpMemberInfo(MemberRespon member) {
		Gson gson = new Gson();
		String memberContent = gson.toJson(member);
		SharedPreferences sp = this.getSharedPreferences("pinterClubMemberInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("memberInfo", memberContent);
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored or the stored string is empty.
	 */
	public MemberRespon readSpMemberInfo() {
		SharedPreferences sp = getSharedPreferences("pinterClubMemberInfo", MODE_PRIVATE);

		String memberContent = sp.getString("memberInfo", "");
		if(!StringUtils.isEmpty(memberContent)){
			Gson gson = new Gson();
			return gson.fromJson(memberContent, MemberRespon.class);
		}
		return null;
	}

	/**
	 * Parses the whole stored member only to read its token; returns an empty string when no
	 * member is saved.
	 */
	public String getMemberToken() {
		SharedPreferences sp = getSharedPreferences("pinterClubMemberInfo", MODE_PRIVATE);

		String memberContent = sp.getString("memberInfo", "");
		if(!StringUtils.isEmpty(memberContent)) {
			Gson gson = new Gson();
			MemberRespon member = gson.fromJson(memberContent, MemberRespon.class);
			return member.getToken();
		}
		return "";
	}

	/**
	 * Both overloads write the same appSetting key, so whichever runs last wins; this one
	 * serializes the object with Gson.
	 */
	public void saveSpAppSetting(AppSettingRespon setting) {
		Gson gson = new Gson();
		String appSettingContent = gson.toJson(setting);
		SharedPreferences sp = this.getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("appSetting", appSettingContent);
		editor.commit();
	}

	/**
	 * Stores the given text unchanged; readSpAppSetting later parses it as AppSettingRespon JSON.
	 */
	public void saveSpAppSetting(String appSettingContent) {
		SharedPreferences sp = this.getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("appSetting", appSettingContent);
		editor.commit();
	}

	/**
	 * Returns null when no setting has been saved.
	 */
	public AppSettingRespon readSpAppSetting() {
		SharedPreferences sp = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);

		String appSettingContent = sp.getString("appSetting", "");
		if(!StringUtils.isEmpty(appSettingContent)){
			Gson gson = new Gson();
			return gson.fromJson(appSettingContent, AppSettingRespon.class);
		}
		return null;
	}

	/**
	 * False until updateReadAgree stores true; no method here sets it back.
	 */
	public boolean isReadAgree() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		return preferences.getBoolean("readAgree", false);
	}

	/**
	 * Returns the result of commit, which is true when the write reached storage.
	 */
	public boolean updateReadAgree() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();//获取编辑器
		editor.putBoolean("readAgree", true);
		return editor.commit();
	}

	/**
	 * Works like the readAgree pair, but under the readArticle key.
	 */
	public boolean isReadArticle() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		return preferences.getBoolean("readArticle", false);
	}

	public boolean updateReadArticle() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();//获取编辑器
		editor.putBoolean("readArticle", true);
		return editor.commit();
	}

	/**
	 * Unlike the other flags, isfirst defaults to true, so a fresh install reads true until
	 * updateisFist stores false.
	 */
	public boolean isFist() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		return preferences.getBoolean("isfirst", true);
	}

	public boolean updateisFist() {
		SharedPreferences preferences = getSharedPreferences("pinterClubSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();//获取编辑器
		editor.putBoolean("isfirst", false);
		return editor.commit();
	}
}
