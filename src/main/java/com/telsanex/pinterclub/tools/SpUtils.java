/*
 * Stores and reads app data in two SharedPreferences files. The logged-in member object is saved
 * as Gson JSON in "pinterClubMemberInfo"; the app settings object and a one-way agreement flag are
 * saved in "pinterClubSetting" under separate keys. Every method opens its preferences file again
 * through the stored context, so an instance caches no data. When nothing has been stored, the
 * object readers return null, the token reader returns "" and the flag reads false.
 */
package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.finalteam.toolsfinal.StringUtils;

import com.google.gson.Gson;
import com.telsanex.pinterclub.bean.AppSettingRespon;
import com.telsanex.pinterclub.bean.MemberRespon;

public class SpUtils {
    private Context context;

    public SpUtils(Context context) {
        this.context = context;
    }
    //用户相关start
    public void saveSpMemberInfo(MemberRespon memberRespon){
        // Each save replaces the whole stored member JSON under one key; no fields are merged.
        Gson gson = new Gson();
        String loginInfo = gson.toJson(memberRespon);

        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubMemberInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
        editor.putString("memberInfo",loginInfo);
        // commit writes synchronously on the calling thread; its success result is ignored here.
        editor.commit();//提交修改
    }
    public  MemberRespon  readSpMemberInfo(){
        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubMemberInfo", Context.MODE_PRIVATE);
        String loginInfo =  sharedPreferences.getString("memberInfo","");
        // A missing key comes back as "", which sends this to null, so callers must handle a null
        // member.
        if(!StringUtils.isEmpty(loginInfo)){
            Gson gson = new Gson();
            return gson.fromJson(loginInfo, MemberRespon.class);
        }else{
            return null;
        }
    }
    public String getMemberToken(){
        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubMemberInfo", Context.MODE_PRIVATE);
        String loginInfo =  sharedPreferences.getString("memberInfo","");
        if(!StringUtils.isEmpty(loginInfo)){
            Gson gson = new Gson();
            MemberRespon memberRespon =  gson.fromJson(loginInfo, MemberRespon.class);
            // Parses the same JSON as readSpMemberInfo and returns whatever token it holds; ""
            // only when no member was saved.
            return memberRespon.getToken();
        }else{
            return "";
        }
    }

    public void saveSpAppSetting(AppSettingRespon appSettingRespon){

        Gson gson = new Gson();
        String loginInfo = gson.toJson(appSettingRespon);

        // Shares this file with the readAgree flag, but under a different key, so saving settings
        // leaves the flag untouched.
        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
        editor.putString("appSetting",loginInfo);
        editor.commit();//提交修改
    }

    public AppSettingRespon readSpAppSetting(){

        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubSetting", Context.MODE_PRIVATE);
        String appSettingInfo =  sharedPreferences.getString("appSetting","");
        if(!StringUtils.isEmpty(appSettingInfo)){
            Gson gson = new Gson();
            return gson.fromJson(appSettingInfo, AppSettingRespon.class);
        }else{
            return null;
        }
    }

    public boolean isReadAgree(){

        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubSetting", Context.MODE_PRIVATE);
        // False until updateReadAgree has committed successfully at least once.
        return sharedPreferences.getBoolean("readAgree",false);
    }
    /**
     * Only ever sets the flag to true and returns whether commit succeeded; no method here clears
     * it.
     */
    public boolean updateReadAgree(){

        SharedPreferences sharedPreferences= context.getSharedPreferences("pinterClubSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("readAgree",true);
        return editor.commit();
    }

}
