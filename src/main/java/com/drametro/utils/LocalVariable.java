/*
 * Stores and reads named app values through one Commons helper. Each setter and getter pair passes
 * a fixed string key, plus the stored Context, to comm, so a getter only sees what its matching
 * setter wrote under the identical key. The class also reports the device model and rotates
 * bitmaps by a quarter turn. A Context must be supplied at construction, since every accessor
 * hands mContext on to comm.
 */
package com.drametro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

/**
 * APP内部的一些共享变量，包括：用户ID，班级ID等
 *
 */
public class LocalVariable {
	/**SharedPreferences常量*/
	public static final String NAME = "drametro_preferences";
	private final Context mContext;
	// 公共变量，包括SaveSp，GetSp的方法，使用前需要首先初始化
	private final Commons comm;
	
	public LocalVariable(Context context) {
		mContext = context;
		// Commons is built once from the same context that every accessor later passes again, and
		// because comm is final one helper serves the object's whole lifetime.
		comm= new Commons(mContext);
	}
	/**
	 * 	获取手机型号
	 */
	public String getInfo(){   
		// Build.MODEL is read fresh on each call and is neither cached nor saved through comm.
		String phoneInfo = Build.MODEL;   
		Log.i("手机版本信息", phoneInfo);
		return phoneInfo ;   
	}   
	//旋转图片  
	public Bitmap rotatePhoto(Bitmap bitmap){  
	    if(bitmap != null){  
	        Matrix m = new Matrix();  
	        try {  
	            // Rotation pivots on the centre, and createBitmap shifts the result into its own
	            // bounds, so a 400x300 input yields a 300x400 output turned 90 degrees clockwise.
	            m.setRotate(90, bitmap.getWidth()/2, bitmap.getHeight()/2);  
	            // The true argument requests filtering while the matrix transforms the pixels.
	            Bitmap trimBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true); 
	            // The input is recycled only after the copy succeeds, so callers must drop their
	            // reference and keep the returned bitmap. If createBitmap throws, this line is
	            // skipped and the untouched original is returned.
	            bitmap.recycle();
	            bitmap = trimBitmap;
	        } catch (Exception e) {  
	            System.out.print("创建图片失败！"+e);  
	        }  
	    }  
	    // A null input comes straight back as null.
	    return bitmap;  
	}
	/**
	 * 自动登录记录
	 */
	public void setAutoLogin(boolean isAutoLogin){
		// Boolean values go through the saveBoolSP/getBoolSP pair and string values through
		// saveStrSP/getStrSP; each key is only ever used with one of these pairs.
		comm.saveBoolSP(mContext, "AutoLogin", isAutoLogin);
	}
	public boolean getAutoLogin(){
		return comm.getBoolSP(mContext, "AutoLogin");
	}
	public void setLoginName(String loginName){
		comm.saveStrSP(mContext, "LoginName", loginName);
	}
	public String getLoginName(){
		return comm.getStrSP(mContext, "LoginName");
	}
	public void setLoginPWD(String loginPWD){
		comm.saveStrSP(mContext, "LoginPWD", loginPWD);
	}
	public String getLoginPWD(){
		return comm.getStrSP(mContext, "LoginPWD");
	}
	public void setUserName(String userName){
		comm.saveStrSP(mContext, "UserName", userName);
	}
	public String getUserName(){
		return comm.getStrSP(mContext, "UserName");
	}
	public void setIMEI(String imei){
		comm.saveStrSP(mContext, "IMEI", imei);
	}
	public String getIMEI(){
		return comm.getStrSP(mContext, "IMEI");
	}
	public void setSysVer(String SysVer){
		comm.saveStrSP(mContext, "SysVer", SysVer);
	}
	public String getSysVer(){
		return comm.getStrSP(mContext, "SysVer");
	}
	public void setScreenSize(String screenSize){
		comm.saveStrSP(mContext, "ScreenSize", screenSize);
	}
	public String getScreenSize(){
		return comm.getStrSP(mContext, "ScreenSize");
	}
	public void setPhoneNum(String phoneNum){
		comm.saveStrSP(mContext, "PhoneNum", phoneNum);
	}
	public String getPhoneNum(){
		return comm.getStrSP(mContext, "PhoneNum");
	}
	public void setHvLogin(String hvLogin){
		comm.saveStrSP(mContext, "HvLogin", hvLogin);
	}
	public String getHvLogin(){
		return comm.getStrSP(mContext, "HvLogin");
	}
	public void setSmsLength(String smsLength){
		comm.saveStrSP(mContext, "SmsLength", smsLength);
	}
	public String getSmsLength(){
		return comm.getStrSP(mContext, "SmsLength");
	}
	public void setFenlei(String fenlei){
		// This key is lowercase, unlike the others, and a getter must spell its key exactly as its
		// setter does or it will not find the value.
		comm.saveStrSP(mContext, "fenlei", fenlei);
	}
	public String getFenlei(){
		return comm.getStrSP(mContext, "fenlei");
	}
	/**
	 * UID
	 */
	public void setUid(String uid){
		comm.saveStrSP(mContext, "Uid", uid);
	}
	public String getUid(){
		return comm.getStrSP(mContext, "Uid");
	}
	/**
	 * SID
	 */
	public void setSid(String sid){
		comm.saveStrSP(mContext, "Sid", sid);
	}
	public String getSid(){
		return comm.getStrSP(mContext, "Sid");
	}
	/**
	 * AID
	 */
	public void setAid(String aid){
		comm.saveStrSP(mContext, "Aid", aid);
	}
	public String getAid(){
		return comm.getStrSP(mContext, "Aid");
	}
	/**
	 * SNAME
	 */
	public void setSName(String Sname){
		comm.saveStrSP(mContext, "SName", Sname);
	}
	public String getSName(){
		return comm.getStrSP(mContext, "SName");
	}
	/**
	 * CID
	 */
	public void setCid(String cid){
		comm.saveStrSP(mContext, "Cid", cid);
	}
	public String getCid(){
		return comm.getStrSP(mContext, "Cid");
	}
	/**
	 * SClass
	 */
	public void setSClass(String sclass){
		comm.saveStrSP(mContext, "SClass", sclass);
	}
	public String getSClass(){
		return comm.getStrSP(mContext, "SClass");
	}
	/**
	 * CommonWords
	 */
	public void setCommonWords(String commonWords){
		comm.saveStrSP(mContext, "CommonWords", commonWords);
	}
	public String getCommonWords(){
		return comm.getStrSP(mContext, "CommonWords");
	}
	/**
	 * 图片存储路径
	 */
	public void setPicPath(String picPath){
		comm.saveStrSP(mContext, "PicPath", picPath);
	}
	public String getPicPath(){
		return comm.getStrSP(mContext, "PicPath");
	}
	/**
	 * 选择新班级成功标志
	 */
	public void setReSelClass(boolean value){
		// Nothing in this class clears the flag, so a caller that treats it as a one-shot signal
		// must set it back itself.
		comm.saveBoolSP(mContext, "ReSelClass", value);
	}
	public boolean getReSelClass(){
		return comm.getBoolSP(mContext, "ReSelClass");
	}
	/**
	 * 选择新学校成功标志
	 */
	public void setReSelSchool(boolean value){
		comm.saveBoolSP(mContext, "ReSelSchool", value);
	}
	public boolean getReSelSchool(){
		return comm.getBoolSP(mContext, "ReSelSchool");
	} 
}
