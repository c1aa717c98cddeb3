/*
 * Talks to the remote service for login, the school list, the class list and logout, each as one
 * blocking POST request. Each call puts its parameters in a JSON object, Base64-encodes it through
 * Commons and sends it as the form field params. It then decodes the reply the same way and reads
 * its success field. Login stores uid, hvLogin and names in LocalVariable; the other calls send
 * uid and hvLogin back and store each new hvLogin, so login must succeed first.
 */
package com.drametro.bll;

import android.content.Context;
import android.util.Log;

import com.drametro.bean.ClassBean;
import com.drametro.bean.SchoolBean;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class LoginBll {
	/**
	 * Shared session store: uid, hvLogin, sid, cid and names are read from and written to it
	 * across all calls.
	 */
	private LocalVariable lv=null;
	/**
	 * Supplies the device fields and the Base64 encode and decode used on every request and reply.
	 */
	private Commons coms=null;
	
	public LoginBll(Context context){
		lv=new LocalVariable(context);
		coms= new Commons(context);
	}
	
	
	/*
	 * 功能：用户登录
	 * 参数：_name 账号，_pwd 密码
	 * 返回值：登录是否成功 0：失败，1：成功
	 */
	public String login(String _name,String _pwd){
		// Holds the raw reply body first, then is reused for the success value and finally for the
		// "status#message" result.
		String strResult="";
		HttpURLConnection http=null;
		InputStreamReader in=null;
		DataOutputStream out=null;
		try{
			JSONObject jparam=new JSONObject();
			jparam.put("username", _name);
			jparam.put("password", _pwd);
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			// The whole JSON text is Base64-encoded, so the server receives one opaque value
			// instead of separate form fields.
			String sp=coms.toBase64(jparam.toString());
			StringBuilder strUrl=new StringBuilder("http://www.service-host.example/home/api/android/login.php");
			URL url=new URL(strUrl.toString());
			http = (HttpURLConnection)url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			// Connect timeout of 40 seconds.
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			out = new DataOutputStream(http.getOutputStream());
			// URL-encoding is needed because Base64 output can contain '+', '/' and '=', which
			// have meanings in a form body.
			String content = "&" + "params="+URLEncoder.encode(sp, "utf-8");
			// writeBytes writes only the low byte of each char; that is enough here because the
			// URL-encoded text is pure ASCII.
			out.writeBytes(content);
			// Only status 200 leads to parsing; any other code gives the connection-failure
			// message.
			int code=http.getResponseCode();
			if (code == 200) {
				in=new InputStreamReader(http.getInputStream());
				String line = "";
			    BufferedReader buffer = new BufferedReader(in);
			    while ((line = buffer.readLine()) != null) {
			    	// Each line is joined back with "\n" before the whole body is decoded at once.
			    	strResult+= line+"\n";
			    }
			    
			    // A bad Base64 body, bad JSON or a missing key throws and falls into the catch
			    // below.
			    strResult=coms.Base64ToStr(strResult);
				JSONObject jo=new JSONObject(strResult);
				strResult=jo.getString("success");
				// For example, "1" leads to "1#" plus a success text, and anything else leads to
				// "0#" plus errorMsg plus "!", so errorMsg "x" gives "0#x!".
				if(strResult.equals("1")){
					strResult="1#"+"登录成功！";
					// The entered name and password and the uid, hvLogin and name from the reply
					// are stored, because the later calls in this class read uid and hvLogin from
					// lv.
					lv.setLoginName(_name);
					lv.setLoginPWD(_pwd);
					lv.setHvLogin(jo.getString("hvLogin"));
					lv.setUid(jo.getString("uid"));
					lv.setUserName(jo.getString("name"));
				}else{
					strResult="0#"+jo.getString("errorMsg")+"!";
				}
			}else{
				strResult="0#服务器连接失败，请确认网络状态后重试！";
			}
		}catch(Exception ex){
			// Every exception, including JSON errors, becomes the same generic failure message.
			strResult="0#登录失败，请稍候重试！";
		}finally {  
			// The output stream is flushed and closed and the reader is closed before the
			// connection is released; both streams are null-checked because an early failure may
			// leave them unset.
			try {  
				if(out!=null) {  
					out.flush();  
					out.close();  
				} 
				if(in!=null) {  
					in.close();  
				} 
				http.disconnect(); 
			} catch (IOException e) {  
			e.printStackTrace();  
			}  
		}
		return strResult;
	}
	
	/*
	 * 功能：获取学校信息
	 * 参数：无
	 * 返回值：学校信息集合
	 */
	public ArrayList<SchoolBean> getSchools(){
		String strResult="";
		HttpURLConnection http=null;
		InputStreamReader in=null;
		DataOutputStream out=null;
		// Stays null unless the reply has success "1", so a non-200 status or a server error also
		// returns null.
		ArrayList<SchoolBean> arrList=null;
		try{
			JSONObject jparam=new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			String sp=coms.toBase64(jparam.toString());
			StringBuilder strUrl=new StringBuilder("http://www.service-host.example/home/api/android/school.php");
			URL url=new URL(strUrl.toString());
			http = (HttpURLConnection)url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			out = new DataOutputStream(http.getOutputStream());
			String content = "&" + "params="+URLEncoder.encode(sp, "utf-8");
			out.writeBytes(content);
			int code=http.getResponseCode();
			if (code == 200) {
				in=new InputStreamReader(http.getInputStream());
				String line = "";
			    BufferedReader buffer = new BufferedReader(in);
			    while ((line = buffer.readLine()) != null) {
			    	strResult+= line+"\n";
			    }
			    strResult=coms.Base64ToStr(strResult);
				JSONObject jo=new JSONObject(strResult);
				strResult=jo.getString("success");
				if(strResult.equals("1")){
					// userInfo must be present; its name overwrites the stored user name.
					JSONObject joAcc=jo.getJSONObject("userInfo");
					Log.i("学校数据", joAcc.toString());
					lv.setUserName(joAcc.getString("name"));
					lv.setHvLogin(jo.getString("hvLogin"));
					arrList=new ArrayList<SchoolBean>();
					// schoolData is a JSON object keyed by arbitrary keys, not an array; each
					// value must be an object, otherwise the cast throws and the method returns
					// null.
					JSONObject joSchool=jo.getJSONObject("schoolData");
					Iterator<?> iter= joSchool.keys();
				     while(iter.hasNext()){
				    	 String key = iter.next().toString();
				    	 JSONObject val = (JSONObject) joSchool.get(key);
				    	 SchoolBean bean=new SchoolBean();
				    	 bean.setsId(val.getString("id"));
				    	 bean.setsName(val.getString("name"));
				    	 
				    	 // The school whose id equals the stored sid is marked selected, so the
				    	 // current choice stays highlighted.
				    	 if(val.getString("id").equals(lv.getSid()))
				    	 bean.setSel(true);
				    	 else
				    	 bean.setSel(false);
				    	 arrList.add(bean);
				     }
				}else{
					// On a server-reported error hvLogin is still refreshed, and the method
					// returns null.
					strResult="0#"+jo.getString("errorMsg")+"!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
		}catch(Exception ex){
			// Any exception also discards a list that was partly filled.
			arrList=null;
		}finally {  
			try {  
				if(out!=null) {  
					out.flush();  
					out.close();  
				} 
				if(in!=null) {  
					in.close();  
				} 
				http.disconnect(); 
			} catch (IOException e) {  
			e.printStackTrace();  
			}  
		}
		return arrList;
	}
	
	
	/*
	 * 功能：获取班级信息
	 * 参数：_count 每页数量，_page 页码
	 * 返回值：班级信息集合
	 */
	public  ArrayList<ClassBean> getClasses(int _count,int _page){
		String strResult="";
		HttpURLConnection http=null;
		InputStreamReader in=null;
		DataOutputStream out=null;
		ArrayList<ClassBean> arrList=null;
		try{
			JSONObject jparam=new JSONObject();
			jparam.put("uid", lv.getUid());
			// Classes are requested for the school id stored in lv, so it has to be set before
			// this call.
			jparam.put("sid", lv.getSid());
			// Count and page are sent as decimal strings, for example _count 10 and _page 2 become
			// "10" and "2".
			jparam.put("count", String.valueOf(_count));
			jparam.put("page", String.valueOf(_page));
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			String sp=coms.toBase64(jparam.toString());
			StringBuilder strUrl=new StringBuilder("http://www.service-host.example/home/api/android/cclass.php");
			URL url=new URL(strUrl.toString());
			http = (HttpURLConnection)url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			out = new DataOutputStream(http.getOutputStream());
			String content = "&" + "params="+URLEncoder.encode(sp, "utf-8");
			out.writeBytes(content);
			int code=http.getResponseCode();
			if (code == 200) {
				in=new InputStreamReader(http.getInputStream());
				String line = "";
			    BufferedReader buffer = new BufferedReader(in);
			    while ((line = buffer.readLine()) != null) {
			    	strResult+= line+"\n";
			    }
			    strResult=coms.Base64ToStr(strResult);
				JSONObject jo=new JSONObject(strResult);
				strResult=jo.getString("success");
				if(strResult.equals("1")){
					lv.setHvLogin(jo.getString("hvLogin"));
					arrList=new ArrayList<ClassBean>();
					JSONObject joClass=jo.getJSONObject("classData");
					Iterator<?> iter= joClass.keys();
				     while(iter.hasNext()){
				    	 String key = iter.next().toString();
				    	 JSONObject val = (JSONObject) joClass.get(key);
				    	 ClassBean bean=new ClassBean();
				    	 bean.setcId(val.getString("id"));
				    	 bean.setcName(val.getString("name"));
				    	 bean.setcLeader(val.getString("headteacher"));
				    	 // The member count is read with getInt; a value that is not numeric
				    	 // throws, and the whole result becomes null.
				    	 bean.setcMembers(val.getInt("number"));
				    	 // The class whose id matches the stored cid is marked selected.
				    	 if(val.getString("id").equals(lv.getCid()))
				    	 bean.setSel(true);
				    	 else
				    	 bean.setSel(false);
				    	 arrList.add(bean);
				     }
				}else{
					strResult="0#"+jo.getString("errorMsg")+"!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
		}catch(Exception ex){
			arrList=null;
		}finally {  
			try {  
				if(out!=null) {  
					out.flush();  
					out.close();  
				} 
				if(in!=null) {  
					in.close();  
				} 
				http.disconnect(); 
			} catch (IOException e) {  
			e.printStackTrace();  
			}  
		}
		return arrList;
	}
	
	
	/*
	 * 功能：注销登录
	 * 参数：
	 * 返回值：注销成功与否
	 */
	public String logout(){
		String strResult="";
		HttpURLConnection http=null;
		InputStreamReader in=null;
		DataOutputStream out=null;
		try{
			JSONObject jparam=new JSONObject();
			// Only uid and hvLogin are sent here; the device fields are left out.
			jparam.put("uid", lv.getUid());
			jparam.put("hvLogin", lv.getHvLogin());
			String sp=coms.toBase64(jparam.toString());
			StringBuilder strUrl=new StringBuilder("http://www.service-host.example/home/api/android/logout.php");
			URL url=new URL(strUrl.toString());
			http = (HttpURLConnection)url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			out = new DataOutputStream(http.getOutputStream());
			String content = "&" + "params="+URLEncoder.encode(sp, "utf-8");
			out.writeBytes(content);
			int code=http.getResponseCode();
			if (code == 200) {
				in=new InputStreamReader(http.getInputStream());
				String line = "";
			    BufferedReader buffer = new BufferedReader(in);
			    while ((line = buffer.readLine()) != null) {
			    	strResult+= line+"\n";
			    }
			    strResult=coms.Base64ToStr(strResult);
				JSONObject jo=new JSONObject(strResult);
				strResult=jo.getString("success");
				// The result uses the same "status#message" format as login. Values in lv are not
				// changed by this method.
				if(strResult.equals("1")){
					strResult="1#"+"退出成功！";
				}else{
					strResult="0#"+jo.getString("errorMsg")+"!";
				}
			}else{
				strResult="0#服务器连接失败，请确认网络状态后重试！";
			}
		}catch(Exception ex){
			// Every exception maps to one generic retry message.
			strResult="0#异常，请稍候重试！";
		}finally {  
			try {  
				if(out!=null) {  
					out.flush();  
					out.close();  
				} 
				if(in!=null) {  
					in.close();  
				} 
				http.disconnect(); 
			} catch (IOException e) {  
			e.printStackTrace();  
			}  
		}
		return strResult;
	}
	
}
