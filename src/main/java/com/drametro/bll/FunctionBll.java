/*
 * Wraps each server call the teacher-side screens make. Every public method follows the same
 * steps: build a JSON parameter object from the session identifiers in LocalVariable (uid, sid,
 * cid, hvLogin) and, for most calls, device details from Commons; turn it to Base64 through
 * Commons; POST it as one form field named params; then decode the Base64 reply and read it as
 * JSON. The server sends back a fresh hvLogin that most methods write into LocalVariable, so each
 * call sends the token the previous one received. addPicture also stores an aid that commitPictrue
 * falls back to, so those two are meant to run in that order. Send methods return "1#text" or
 * "0#text", fetch methods return beans, lists, null or 0, and the private index helpers place
 * weekly plan entries into the fixed-size grids that getTeach and getFood build and sendTeach and
 * sendFood read back. All calls block on network I/O, so Android requires them to run off the main
 * thread.
 */
package com.drametro.bll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.drametro.bean.CategoryBean;
import com.drametro.bean.CategoryChildBean;
import com.drametro.bean.HotBean;
import com.drametro.bean.HotChildBean;
import com.drametro.bean.MembersBean;
import com.drametro.bean.PhotoAlbumBean;
import com.drametro.bean.RemindBean;
import com.drametro.bean.RemindChildBean;
import com.drametro.bean.StudentBean;
import com.drametro.bean.TeachBean;
import com.drametro.utils.Base64;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no request state in fields of its own. Everything a call needs is read from lv and coms at
 * the moment it runs, so two calls that overlap each send whatever hvLogin was stored when they
 * began.
 */
public class FunctionBll
{
	//=========== 全局变量 ==============================================================================================
	private LocalVariable lv = null; 
	/**
	 * Both helpers are built once in the constructor from the caller's context. lv is the shared
	 * store for session ids, the hvLogin token, the last picture aid and the SMS length limit.
	 * coms supplies the device IMEI, phone number and system version, and converts text to and
	 * from Base64.
	 */
	private Commons coms = null;
	
	//=========== 自用类 ================================================================================================
	public FunctionBll(Context context)
	{
		this.lv = new LocalVariable(context);
		this.coms = new Commons(context);
	}
	
	/**
	 * Accepts either a time that is already formatted or a Unix timestamp in seconds. Any string
	 * containing a colon is returned unchanged. Anything else is parsed as a number, multiplied by
	 * 1000 into milliseconds and formatted as "yyyy-MM-dd HH:mm" in the device's default time
	 * zone.
	 */
	public String getTime(String cc_time)
	{
		String re_StrTime = null;
		if (cc_time.contains(":")){
			re_StrTime = cc_time;
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// A non-numeric value without a colon throws NumberFormatException here, and a null
			// argument already fails on the contains call above; neither is caught inside this
			// method.
			long lcc_time = Long.valueOf(cc_time);
			// The 1000L literal keeps the multiplication in long arithmetic. For example "90"
			// becomes 90000 ms, which is one and a half minutes after the epoch.
			re_StrTime = sdf.format(new Date(lcc_time*1000L)); 
		}
		return re_StrTime;
	}
	
	// 发送通知
	public String sendNotice(int _type, String _title, String _content)
	{
		// str is reused for three jobs: the encoded request, each line read from the reply, and
		// the returned status message. The final value is always the message set in one of the
		// branches below.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			// These four session values come from lv and are sent on nearly every call; hvLogin is
			// the token the previous reply stored.
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			// A _type of 0 sends the notice to the whole school. Every other value, not just 1,
			// sends it to the class.
			if(_type == 0){
					jparam.put("type", "school");
			}else{
					jparam.put("type", "class");
			}
			jparam.put("title", _title);
			jparam.put("content", _content);
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			// The whole JSON text is turned to Base64 by coms before sending, and the reply is
			// decoded the same way, so the server sees one opaque string.
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			// The endpoint is assembled from host, API path and script name. Only the script name
			// differs between most methods, apart from the config calls, which use another host.
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/announce.php");
			
			// setDoOutput(true) lets a request body be written. The connect timeout is 40000 ms,
			// or 40 seconds. The read timeout is not set, so it stays at the HttpURLConnection
			// default.
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			// This bounds only establishing the connection. A server that accepts the connection
			// but answers slowly is not cut off by this value.
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			// The body is the single form pair params=value; the leading '&' adds an empty pair
			// before it. URL encoding is needed because Base64 text may contain '+', '/' and '=',
			// which form decoding would otherwise change, '+' becoming a space.
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			// writeBytes keeps only the low byte of each char. That is enough here because
			// URLEncoder output contains only ASCII characters.
			out.writeBytes(contentS);

			// 获取返回结果
			int state = http.getResponseCode();
			// Only HTTP 200 is read as a reply. Any other code, for example 404 or 500, produces
			// the connection-failed message without reading the body.
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				// All lines are joined back with '\n' so that the whole Base64 reply reaches the
				// decoder in one piece, however the server wrapped it.
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
					
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				// A reply that does not decode to valid JSON, or lacks a key read below, throws
				// JSONException. The catch then turns it into the generic failure message.
				JSONObject jo = new JSONObject(strResult);
				// getString returns the text form of the value, so a numeric 1 and the string "1"
				// both count as success.
				strResult = jo.getString("success");
				// Both branches store the hvLogin from the reply, so the token stays current after
				// a rejected request too. The failure branch also needs errorMsg; without it the
				// generic failure text is returned and hvLogin is not updated.
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#通知发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				// Returned for a non-200 status. The stored hvLogin is left as it was.
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(Exception ex)
		{
			// Any exception, from building the JSON through parsing the reply, ends up here with
			// one fixed message. The cause is not logged.
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			// Cleanup runs on every path. The output stream is flushed and closed, then the reader
			// is closed, then the connection is released. An IOException raised here is only
			// printed and does not change the returned message.
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		// On the paths above the result is "1#" plus a success text, or "0#" plus the server's
		// errorMsg or a fixed failure text. The character before '#' is the status.
		return str;
	}
	
	// 获取成员
	public ArrayList<MembersBean> getMembers()
	{
		// Same request steps as sendNotice, sent to the members script. It returns a list on
		// success, an empty list when the members object has no keys, and null for a non-200
		// reply, a rejected request or any exception.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<MembersBean> arrList = null;
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			// Logs the unencoded parameters, including the session values and device details.
			Log.i("数据", jparam.toString());

			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/members.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("从服务器获取数据", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					lv.setHvLogin(jo.getString("hvLogin"));
					// 取得已格式封装的json
					arrList = new ArrayList<MembersBean>();
					// 声明中间变量
					JSONObject joMembers = jo.getJSONObject("members");
					// members is a JSON object, not an array. Its keys are only used to look up
					// values, and each value supplies uid and name, so list order follows
					// JSONObject's key iteration order.
					Iterator<?> iter = joMembers.keys();
					while(iter.hasNext()){
						String key = iter.next().toString();
						// Each value must itself be a JSON object. Any other type throws
						// ClassCastException, and the whole call returns null rather than a
						// partial list.
						JSONObject val = (JSONObject)joMembers.get(key);
						MembersBean bean = new MembersBean();
						bean.setStrId(val.getString("uid"));
						bean.setStrName(val.getString("name"));
						arrList.add(bean);
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				// arrList is also still null when success is not "1", so callers cannot tell a
				// rejected request from a network failure by the result alone.
				arrList = null;
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		// Each MembersBean carries the uid as its id and a display name. A caller can join the ids
		// to build the _members argument of the send methods; the exact joined format is not set
		// by this class.
		return arrList;
	}
	
	// 获取相册列表
	public ArrayList<PhotoAlbumBean> getPhotoAlbums()
	{
		// Fetches the album list through the config script on its own host. Returns id and name
		// pairs in server order, null on any failure, and an empty list for an empty calbum array.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<PhotoAlbumBean> arrList = null;
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			// Unlike most calls, this one sends no IMEI, phone number or version, only the session
			// values and a type.
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("uid", lv.getUid());
			jparam.put("hvLogin", lv.getHvLogin());
			// type selects which configuration the config script returns. getSmsLength uses the
			// same script with a different type.
			jparam.put("type", "calbum");
		
			Log.i("数据", jparam.toString());

			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			// This host differs from the one the other non-config methods use.
			strUrl.append("http://server233.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/config.php ");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			Log.i("上传数据", contentS);
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("从服务器获取数据", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					lv.setHvLogin(jo.getString("hvLogin"));
					// 取得已格式封装的json
					arrList = new ArrayList<PhotoAlbumBean>();
					// 声明中间变量
					JSONArray jaPhotoAlbum = jo.getJSONArray("calbum");
					// calbum must be a JSON array of objects, each with id and name. A missing key
					// in any entry throws and makes the whole result null.
					for(int idx = 0; idx < jaPhotoAlbum.length(); idx++){
						JSONObject joCalbum = (JSONObject)jaPhotoAlbum.get(idx);
						PhotoAlbumBean bean = new PhotoAlbumBean();
						bean.setId(joCalbum.getString("id"));
						bean.setName(joCalbum.getString("name"));
						arrList.add(bean);
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				arrList = null;
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		// Returns the same kind of result as getMembers: a list, or null for every failure path.
		return arrList;
	}
	
	// 获取常用语
	public ArrayList<String> getWords()
	{
		// Fetches the stored phrases. The result is a list of strings taken in array order from
		// commonLanguage, or null on failure.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<String> arrList = null;
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/commonLanguage.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					lv.setHvLogin(jo.getString("hvLogin"));
					// 取得已格式封装的json
					arrList = new ArrayList<String>();
					// 声明中间变量
					JSONArray ja = jo.getJSONArray("commonLanguage");
					// getString on each element returns its text form, so numbers or other scalars
					// in the array also come back as strings.
					for(int i = 0; i < ja.length(); i++) {
		                String strTemp = ja.getString(i);
		                arrList.add(strTemp);
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				arrList = null;
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	// 成长手册发送
	public String sendGrowUp(String _members, String _content)
	{
		// Sends growth-record text either to the whole class or to chosen members, and returns a
		// status string in the "1#"/"0#" form.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			// An empty _members means every member: type "all" with an empty members value.
			// Otherwise type is empty and _members is passed through unchanged, so its format is
			// whatever the caller built. A null _members throws and yields the generic failure
			// message.
			if(_members.equals("")){
					jparam.put("type", "all");
					jparam.put("members", "");
			}else{
					jparam.put("type", "");
					jparam.put("members", _members);
			}
			// The content goes inside the JSON and so inside the Base64 text. It needs no escaping
			// of its own beyond what JSONObject applies.
			jparam.put("content", _content);
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/mature.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);

			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
					
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#成长手册发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(Exception ex)
		{
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return str;
	}
	
	// 发短信 
	public String sendMsg(String _members, String _content)
	{
		// Asks the server to send an SMS with _content to all members or to the listed ones. The
		// recipient rule is the same as in sendGrowUp, and the return value has the same
		// status-string form.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			// An empty string selects everyone. Any other value is sent as the explicit recipient
			// list.
			if(_members.equals("")){
					jparam.put("type", "all");
					jparam.put("members", "");
			}else{
					jparam.put("type", "");
					jparam.put("members", _members);
			}
			jparam.put("content", _content);
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			Log.i("发送数据短息端口： ", ":"+coms.getPhoneNum()+","+_content);
			jparam.put("version", coms.getSysVer());
			Log.i("短信未转码数据", jparam.toString());
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/sendSms.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			Log.i("str", str);
			Log.i("content", contentS);
			out.writeBytes(contentS);

			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
					
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("发送信息返回结果", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#短信发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(Exception ex)
		{
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return str;
	}
	
	/**
	 * Records or removes one attendance entry for a student and returns a StudentBean describing
	 * the server's result. This call reads "status" and "result" instead of "success", and it does
	 * not touch hvLogin.
	 */
	public StudentBean setAttendance(String date, String uid, String type, String aid, long time)
	{
		String str = "";
		StudentBean bean = new StudentBean();
		String  strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 设置上传参数
			JSONObject query = new JSONObject();
			// The check is against the literal four-letter text "null", not a null reference.
			// Passing "null" for date or aid leaves that key out of the query, while a real null
			// reference throws and makes the method return null.
			if(!date.equals("null")){
				query.put("date", date);
			}
			if(!aid.equals("null")){
				query.put("aid", aid);
			}
			// time is sent as a JSON number and type is passed through as given. The nested query
			// object sits beside the usual session fields.
			query.put("time", time);
			query.put("type", type);
			query.put("uid", uid);
			JSONObject jparam = new JSONObject();
			jparam.put("query", query);
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/setStudentAttend.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			Log.i("a", contentS);
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("设置学生考勤签到与删除:", strResult + "");
				JSONObject jo = new JSONObject(strResult);
				// Success is "status" equal to the text "true". A JSON boolean true also matches,
				// because getString returns its text form.
				if(jo.getString("status").equals("true")){
					String m_str = jo.getString("result");
					// result holds JSON as a string, so it is parsed a second time to reach id,
					// time and date.
					JSONObject jo1 = new JSONObject(m_str);
					bean.setId(jo1.getString("id"));
					// The time is wrapped in parentheses for display, for example "08:30" becomes
					// "(08:30)". getStudent applies the same format to its list entries.
					bean.setTime("("+jo1.getString("time")+")");
					bean.setDate(jo1.getString("date"));
				}else{
					// On failure the nested result still has to parse and contain errorMsg. The
					// id, time and date fields are set to empty strings so a caller can test getId
					// for emptiness.
					String m_str = jo.getString("result");
					JSONObject jo1 = new JSONObject(m_str);
					bean.setId("");
					bean.setTime("");
					bean.setDate("");
					bean.setErrorMsg(jo1.getString("errorMsg"));
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// An exception gives null. A non-200 status instead returns the fresh, unfilled bean
			// created at the top, so callers see three different shapes of result.
			bean = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		// Possible outcomes: null after an exception, an unfilled bean after a non-200 reply, a
		// bean with errorMsg after a rejection, or a filled bean.
		return bean;
	}
	
	/**
	 * Fetches one student's attendance records for a date, identified by uid. Returns one
	 * StudentBean per record, an empty list when records is an empty string, and null on any
	 * failure.
	 */
	public ArrayList<StudentBean> getDetail(String date, String uid)
	{
		String str = "";
		String strResult = "";
		HttpURLConnection http = null; 
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<StudentBean> arrList = null;
		try
		{
			// 设置上传参数
			JSONObject query = new JSONObject();
			// The target student's uid goes into the nested query, separate from the logged-in
			// user's uid at the top level.
			query.put("uid", uid);
			query.put("date", date);
			JSONObject jparam = new JSONObject();
			jparam.put("query", query);
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/getAttendCountDetail.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				// 解析数据 
				strResult = coms.Base64ToStr(strResult);
				Log.i("月份学生考勤记录:", strResult + "");
				JSONObject jo = new JSONObject(strResult);
				// A successful reply wraps its payload in a result string that holds JSON with
				// date and records.
				if(jo.getString("status").equals("true")){
					arrList = new ArrayList<StudentBean>();
					String strData = jo.getString("result");
					JSONObject dataJson =  new JSONObject(strData);
					String student_date= dataJson.getString("date");
					Log.i("日期", student_date);
					String student_data = dataJson.getString("records");
					Log.i("学生考勤数据", student_data);
					// An empty records string means no attendance and gives an empty, non-null
					// list. Any other text must parse as a JSON array.
					if (!("").equals(student_data)) {
						JSONArray jaRecords = new JSONArray(student_data);
						for(int idx = 0; idx < jaRecords.length(); idx++){
							JSONObject val = (JSONObject)jaRecords.get(idx);
							StudentBean bean = new StudentBean();
							bean.setDate(val.getString("date"));
							bean.setTime(val.getString("time"));
							// is_mac is read as an int here, while getStudent reads it as a string
							// and parses it. Both accept a numeric JSON value.
							bean.setIs_mac(val.getInt("is_mac"));
							arrList.add(bean);
						}
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					// The failure branch expects errorMsg and hvLogin at the top level. If either
					// is missing the exception path returns null, which it would anyway.
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	/**
	 * Fetches per-student attendance totals. Returns one bean per entry in userList with name, uid
	 * and total, or null on any failure.
	 */
	public ArrayList<StudentBean> getCount(String date)
	{	
		String str = "";
		String strResult = "";
		HttpURLConnection http = null; 
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<StudentBean> arrList = null;
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			// The literal text "null" means no date filter, so the query object is left out
			// entirely; any other value is sent as the date.
			if(!date.equals("null")){
				JSONObject query = new JSONObject();
				query.put("date", date);
				jparam.put("query", query);
			}
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/getAttendCountList.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				// 解析数据 
				strResult = coms.Base64ToStr(strResult);
				Log.i("月份学生考勤记录:", strResult + "");
				JSONObject jo = new JSONObject(strResult);
				if(jo.getString("status").equals("true")){
					arrList = new ArrayList<StudentBean>();
					String strData = jo.getString("result");
					JSONObject dataJson =  new JSONObject(strData);
					String student_date= dataJson.getString("date");
					Log.i("日期", student_date);
					// userList arrives as a string that holds a JSON array. An empty string gives
					// an empty list.
					String student_data = dataJson.getString("userList");
					Log.i("学生考勤数据", student_data);
					if (!("").equals(student_data)) {
						JSONArray jaUsers = new JSONArray(student_data);
						for(int idx = 0; idx < jaUsers.length(); idx++){
							JSONObject val = (JSONObject)jaUsers.get(idx);
							StudentBean bean = new StudentBean();
							bean.setName(val.getString("name"));
							bean.setUid(val.getString("uid"));
							// The total is stored as the bean's days count, and every bean gets
							// the date from the reply, not a per-record date.
							bean.setDays(val.getString("total"));
							bean.setDate(student_date);
							arrList.add(bean);
							Log.i("111111", arrList.get(idx).getDate());
						}
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	/**
	 * Fetches the class attendance list for a date, one bean per student with the sign-in state,
	 * record id, time and server time. Returns null on any failure.
	 */
	public ArrayList<StudentBean> getStudent(String date)
	{
		String str = "";
		String strResult = "";
		HttpURLConnection http = null; 
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<StudentBean> arrList = null;
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			// The query object is added only when date is not the literal text "null". Without it
			// the request carries no date at all.
			if(!date.equals("null")){
				JSONObject query = new JSONObject();
				query.put("date", date);
				jparam.put("query", query);
			}
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/getAttendList.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			Log.i("a", contentS);
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				// 解析数据 
				strResult = coms.Base64ToStr(strResult);
				Log.i("考勤记录数据源:", strResult + "");
				JSONObject jo = new JSONObject(strResult);
				if(jo.getString("status").equals("true")){
					arrList = new ArrayList<StudentBean>();
					String strData = jo.getString("result");
					JSONObject dataJson =  new JSONObject(strData);
					String student_date= dataJson.getString("date");
					// serverTime arrives as a string and is parsed to long. A non-numeric value
					// throws and makes the whole result null.
					long serverTime = Long.parseLong(dataJson.getString("serverTime"));
					Log.i("日期", student_date);
					String student_data = dataJson.getString("userList");
					Log.i("学生考勤数据", student_data);
					if (!("").equals(student_data)) {
						JSONArray jaUsers = new JSONArray(student_data);
						for(int idx = 0; idx < jaUsers.length(); idx++){
							JSONObject val = (JSONObject)jaUsers.get(idx);
							StudentBean bean = new StudentBean();
							bean.setName(val.getString("name"));
							bean.setUid(val.getString("uid"));
							// is_mac is read as a string and parsed to int, so a value such as "1"
							// becomes 1. Anything non-numeric ends the call with null.
							bean.setIs_mac(Integer.parseInt(val.getString("is_mac")));
							// The aid of the attendance record becomes the bean's id.
							// setAttendance can take it as its aid argument when changing that
							// record.
							bean.setId(val.getString("aid"));
							String m_time;
							// A missing time is sent as the text "null" and becomes an empty
							// string. A present time is wrapped in parentheses, the same way as in
							// setAttendance.
							if (val.getString("time").equals("null")) {
								m_time = "";
							}else{
								m_time = "("+val.getString("time")+")";
							}
							bean.setTime(m_time);
							bean.setDate(student_date);
							// Every bean carries the same server time and date, taken once from
							// the reply rather than from each entry.
							bean.setServerTime(serverTime);
							arrList.add(bean);
							Log.i("111111", arrList.get(idx).getDate());
						}
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	// 获取教学计划信息
	public ArrayList<TeachBean> getTeach(String _whichWeek)
	{
		// Fetches a week's teaching plan and returns it as a 16-slot grid indexed by
		// getTeachIndex. Empty slots hold null, and the method returns null on any failure.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<TeachBean> arrList = null;
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			// step carries _whichWeek to the server unchanged. Its meaning is defined by the
			// server.
			jparam.put("step", _whichWeek);
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/weekTeachPlan.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("教学计划数据:", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					lv.setHvLogin(jo.getString("hvLogin"));
					// 取得已格式封装的json
					arrList = new ArrayList<TeachBean>();
					// 初始化数组null
					for(int i = 0; i < 16; i++)
					{
						// The list is filled with 16 nulls first so that set() can put entries at
						// computed indices. getTeachIndex yields 1 to 14 for groups "1" and "2",
						// so slots 0 and 15 always stay null.
						arrList.add(null);
					}
					TeachBean bean = null;
					// 声明中间变量
					String strTeachPlanData = jo.getString("teachPlanData");
					Log.i("教学计划数据信息", strTeachPlanData);
					// teachPlanData is first read as text to test for emptiness. Text of five
					// characters or fewer, such as "[]" or "null", counts as no plan and leaves
					// the grid all null.
					if(!"".equals(strTeachPlanData)&&strTeachPlanData.length()>5)
					{
						// Here the value must already be a JSON array inside the reply. A string
						// that merely contains array text makes getJSONArray throw, which returns
						// null; getFood parses from text instead.
						JSONArray jaTeachPlan = jo.getJSONArray("teachPlanData");
						for(int idx = 0; idx < jaTeachPlan.length(); idx++)
						{
							int arrIndex = -1;
							
							JSONObject val = (JSONObject)jaTeachPlan.get(idx);
							bean = new TeachBean();
							bean.setStrAid(val.getString("aid"));
							bean.setStrContent(val.getString("content"));
							bean.setStrDate(val.getString("datetime"));
							bean.setStrGroup(val.getString("timegroup"));
							// The slot comes from the entry's date and timegroup. For example a
							// Wednesday entry with group "2" maps to slot 6, and a later entry
							// with the same date and group replaces an earlier one.
							arrIndex = getTeachIndex(bean.getStrDate(), bean.getStrGroup());
							// 填充子项
							arrList.set(arrIndex, bean);
						}
					
						if(bean != null && !checkDate(bean.getStrDate()))
						{
							bean = null;
						}
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				// A non-200 reply gives null. A rejected request also leaves null, because the
				// grid is only created inside the success branch.
				arrList = null;
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	/**
	 * Parses _date as yyyy-MM-dd and compares its weekday with today's, returning true when the
	 * difference is below 13. Date.getDay gives 0 for Sunday through 6 for Saturday, so the
	 * difference it can see ranges from 0 to 6.
	 */
	@SuppressLint("SimpleDateFormat") private boolean checkDate(String _date)
	{
		boolean b = false;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateNet = null;
		try
		{
			dateNet = sdf.parse(_date);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		Date dateNow = new Date();
		// The absolute difference of two weekday numbers, for example Monday 1 and Saturday 6
		// giving 5, is what is compared against 13. If parsing failed, dateNet is null and this
		// call throws NullPointerException.
		if(Math.abs(dateNet.getDay() - dateNow.getDay()) < 13)
		{
			b = true;
		}
		return b;
	}
	
	/**
	 * Maps a plan date and time group to a slot in getTeach's grid. Monday to Sunday become days 1
	 * to 7, group "1" gives 2*day-1 and group "2" gives 2*day. This puts each day's two groups in
	 * adjacent slots, from 1 and 2 for Monday to 13 and 14 for Sunday.
	 */
	@SuppressLint("SimpleDateFormat") private int getTeachIndex(String _date, String _group)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try
		{
			date = sdf.parse(_date);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		cal.setTime(date);
		// Calendar numbers Sunday 1 through Saturday 7, so subtracting 2 gives Monday 0 through
		// Saturday 5 and Sunday -1.
		int index = cal.get(Calendar.DAY_OF_WEEK) - 2;
		// Sunday's -1 is moved to 6 so the week runs Monday first; the +1 below then shifts the
		// range to 1 to 7.
		if(index < 0)
		{
			index = 6;
		}
		index = index + 1;
		// Any group other than "1" or "2" leaves the plain day number from 1 to 7, which can share
		// a slot with a group "1" or "2" entry of another day. For example a Thursday with group
		// "1" gives 4*2-1 = 7, the same as a Sunday with an unknown group.
		if("1".equals(_group))
		{
			index = index * 2 - 1;
		}
		else if("2".equals(_group))
		{
			index = index * 2;
		}
		return index;
	}
	
	/**
	 * Returns only the day position, Monday 1 through Sunday 7, using the same weekday shift as
	 * the two-argument form. An unparseable date leaves date null and makes cal.setTime throw.
	 */
	private int getTeachIndex(String _date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try
		{
			date = sdf.parse(_date);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		cal.setTime(date);
		int index = cal.get(Calendar.DAY_OF_WEEK) - 2;
		if(index < 0)
		{
			index = 6;
		}
		index = index + 1;
		return index;
	}
	
	// 发送教学计划
	public String sendTeach(ArrayList<TeachBean> _arr)
	{
		// Sends back a teaching-plan grid, such as the one getTeach returned after editing. Null
		// slots are skipped, and every other slot becomes one object in the data array, in slot
		// order.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 设置上传参数
			JSONArray jaData = new JSONArray();
			int index = 0;
			// The list may be any length. Only non-null entries are sent, so an all-null grid
			// sends an empty data array.
			for(int i = 0; i < _arr.size(); i++)
			{
				// get(i) is called twice for the same index. That is harmless for an ArrayList,
				// which only reads the element.
				if(_arr.get(i) != null)
				{
					TeachBean bean = _arr.get(i);
					JSONObject jo1 = new JSONObject();
					jo1.put("aid", bean.getStrAid());
					jo1.put("content", bean.getStrContent());
					jo1.put("datetime", bean.getStrDate());
					jo1.put("cid", lv.getCid());
					jo1.put("timegroup", bean.getStrGroup());
					jaData.put(jo1);
					index++;
				}
			}
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			// Each entry also repeats cid beside aid, content, datetime and timegroup. The beans
			// do not hold cid themselves, so it is taken from the session.
			jparam.put("data", jaData);
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			Log.i("教学计划接口参数未转码", jparam.toString());
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/teachPlan.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			Log.i("教学计划接口参数", contentS);
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("返回数据:", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#教学计划发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(IOException e)
		{
			// IOException must be caught before Exception, or the broader catch would make this
			// one unreachable and fail to compile. It gives a distinct IO message, while JSON and
			// other errors fall to the generic text.
			str = "0#发送失败，IO异常！";
		}
		catch(Exception ex)
		{
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return str;
	}
	
	// 获取营养食谱信息
	public ArrayList<TeachBean> getFood(String _whichWeek)
	{
		// Fetches a week's recipes into a 50-slot grid indexed by getFoodIndex, with six meal
		// groups per day. Empty slots hold null, and the method returns null on any failure.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// 返回值
		ArrayList<TeachBean> arrList = null;
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("step", _whichWeek);
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			str = coms.toBase64(jparam.toString());
			
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/weekRecipe.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				Log.i("strResult数据:", strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					lv.setHvLogin(jo.getString("hvLogin"));
					// 取得已格式封装的json
					arrList = new ArrayList<TeachBean>();
					// 初始化数组null
					for(int i = 0; i < 50; i++)
					{
						// Groups "1" to "6" fill slots 1 to 42, so slot 0 and slots 43 to 49 are
						// never filled by valid groups. The 50 slots leave room for every index
						// getFoodIndex can return.
						arrList.add(null);
					}
					TeachBean bean = null;
					// 声明中间变量
					String strRecipeData = jo.getString("recipeData");
					// Only an exactly empty string counts as no data here. Unlike getTeach there
					// is no length check, so "null" text would fail to parse and make the result
					// null.
					if(!"".equals(strRecipeData))
					{
						String m_str = jo.getString("recipeData");
						// The array is rebuilt from text, which works whether the server sent a
						// real JSON array, whose getString value is its JSON text, or a string
						// holding one.
						JSONArray jaRecipe = new JSONArray(m_str);
						System.out.println(jaRecipe.toString());
						System.out.println("数组大小" + jaRecipe.length());
						for(int idx = 0; idx < jaRecipe.length(); idx++)
						{
							int arrIndex = -1;
							
							JSONObject val = (JSONObject)jaRecipe.get(idx);
							bean = new TeachBean();
							bean.setStrAid(val.getString("aid"));
							bean.setStrContent(val.getString("content"));
							bean.setStrDate(val.getString("datetime"));
							bean.setStrGroup(val.getString("timegroup"));
							// For example a Thursday entry with group "3" goes to slot 4*6-5+2 =
							// 21. A later entry with the same day and group overwrites it.
							arrIndex = getFoodIndex(bean.getStrDate(), bean.getStrGroup());
							Log.i("Indexaa", ":" + arrIndex);
							Log.i("bean.timegroup", bean.getStrGroup());
							// 填充子项
							arrList.set(arrIndex, bean);
						}
						
						if(bean != null && !checkDate(bean.getStrDate()))
						{
							bean = null;
						}
					}
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				arrList = null;
			}
		}
		catch(Exception ex)
		{
			arrList = null;
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return arrList;
	}
	
	/**
	 * Maps a recipe date and meal group to a slot: the day position from 1 to 7 (Monday first, as
	 * in getTeachIndex) times 6, minus 5, plus the group number minus 1. This gives each day six
	 * consecutive slots, 1 to 6 for Monday through 37 to 42 for Sunday.
	 */
	private int getFoodIndex(String _date, String _group)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try
		{
			date = sdf.parse(_date);
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		cal.setTime(date);
		int index = cal.get(Calendar.DAY_OF_WEEK) - 2;
		if(index < 0)
		{
			index = 6;
		}
		index = index + 1;
		// Each branch adds an offset of 0 to 5 for groups "1" to "6", for example Tuesday group
		// "1" is 2*6-5 = 7 and Tuesday group "6" is 12. Any other group returns the plain day
		// number from 1 to 7, which falls inside Monday's or Tuesday's slots.
		if("1".equals(_group))
		{
			index = index * 6 - 5;
		}
		else if("2".equals(_group))
		{
			index = index * 6 - 5 + 1;
		}
		else if("3".equals(_group))
		{
			index = index * 6 - 5 + 2;
		}
		else if("4".equals(_group))
		{
			index = index * 6 - 5 + 3;
		}
		else if("5".equals(_group))
		{
			index = index * 6 - 5 + 4;
		}
		else if("6".equals(_group))
		{
			// Group "6" reduces to day*6, so the largest index is Sunday's 42.
			index = index * 6 - 5 + 5;
		}
		return index;
	}
	
	// 发送营养食谱
public String sendFood(ArrayList<TeachBean> _arr)
{
	// Sends a recipe grid back in the same shape sendTeach uses: null slots are skipped, and each
	// other entry gives aid, content, datetime, the session cid and timegroup. All exceptions
	// here, IO included, give the generic failure message.
	String str = "";
	String strResult = "";
	HttpURLConnection http = null;
	DataOutputStream out = null;
	InputStreamReader in = null;
	try
	{
		// 设置上传参数
		JSONArray jaData = new JSONArray();
		// Slot order decides the order of the data array. The server still gets datetime and
		// timegroup for each entry, so it does not depend on that position.
		for(int i = 0; i < _arr.size(); i++)
		{
			if(_arr.get(i) != null)
			{
				TeachBean bean = _arr.get(i);
				JSONObject jo1 = new JSONObject();
				jo1.put("aid", bean.getStrAid());
				jo1.put("content", bean.getStrContent());
				jo1.put("datetime", bean.getStrDate());
				jo1.put("cid", lv.getCid());
				jo1.put("timegroup", bean.getStrGroup());
				jaData.put(jo1);
				Log.i("timegroup:", bean.getStrGroup() + ",content:" + bean.getStrContent());
				
			}
		}
		JSONObject jparam = new JSONObject();
		jparam.put("uid", lv.getUid());
		jparam.put("sid", lv.getSid());
		jparam.put("cid", lv.getCid());
		jparam.put("hvLogin", lv.getHvLogin());
		jparam.put("data", jaData);
		jparam.put("imei", coms.getDeviceIMEI());
		jparam.put("mobile", coms.getPhoneNum());
		jparam.put("version", coms.getSysVer());
		
		Log.i("request 请求参数***", jparam.toString());
		
		str = coms.toBase64(jparam.toString());
		
		// 设置上传地址
		StringBuilder strUrl = new StringBuilder();
		strUrl.append("http://www.kindergarten.example");
		strUrl.append("/home/api/android");
		strUrl.append("/recipe.php");
		
		http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
		http.setDoOutput(true);
		http.setDoInput(true);
		http.setRequestMethod("POST");
		http.setConnectTimeout(40000);
		http.setUseCaches(false);
		http.setInstanceFollowRedirects(true);
		http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		http.connect();
		
		// 上传参数串
		out = new DataOutputStream(http.getOutputStream());
		String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
		out.writeBytes(contentS);
		
		// 获取返回结果
		int state = http.getResponseCode();
		if(state == 200)
		{
			in = new InputStreamReader(http.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			while((str = buffer.readLine()) != null)
			{
				strResult = strResult + str + "\n";
			}
			
			// 解析数据
			strResult = coms.Base64ToStr(strResult);
			JSONObject jo = new JSONObject(strResult);
			strResult = jo.getString("success");
			if(strResult.equals("1")){
				// 返回消息，写入hvLogin
				str = "1#营养食谱发送成功！";
				lv.setHvLogin(jo.getString("hvLogin"));
			}else{
				// 返回消息，写入hvLogin
				str = "0#" + jo.getString("errorMsg") + "!";
				lv.setHvLogin(jo.getString("hvLogin"));
			}
		}
		else
		{
			str = "0#服务器连接失败，请确认网络状态后重试！";
		}
	}
	catch(Exception ex)
	{
		str = "0#发送失败，请稍候重试！";
	}
	finally
	{
		try
        {
            if(out != null)
            {
                out.flush();
                out.close();
            }
            if(in != null)
            {
                in.close();
            }
            http.disconnect();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
	}
	return str;
}

	// 发送图片
		public String sendPic(byte[] _arr, String _members, String _msg,String _isSendMsg,String _aid)
		{
			// Uploads an image given as raw bytes together with a message, recipients, an SMS flag
			// and an album id. The image travels as Base64 text inside the JSON, which is then
			// Base64-encoded again as a whole.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				// Base64 turns every 3 bytes into 4 characters. A 300000-byte image becomes about
				// 400000 characters here, and about 533000 once the whole JSON is encoded again,
				// before URL escaping adds more.
				byte[] encod = Base64.encode(_arr);
				String m_bitmap = new String(encod);
				Log.i("bitmap长度",":"+m_bitmap.length());
				Log.i("bitmap",m_bitmap);
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				// _isSendMsg and _aid are passed through as given. Which values the server accepts
				// is not checked here.
				jparam.put("sms", _isSendMsg);
				jparam.put("aid", _aid);
				if(_members.equals("")){
						jparam.put("type", "all");
						jparam.put("members", "");
				}else{
						jparam.put("type", "");
						jparam.put("members", _members);
				}
				jparam.put("hvLogin", lv.getHvLogin());
				// The picture is placed among the other fields, so the JSON string holds the full
				// image text; the log calls around it also print that whole text.
				jparam.put("picture", m_bitmap);
				jparam.put("content", _msg);
				jparam.put("imei", coms.getDeviceIMEI());
				jparam.put("mobile", coms.getPhoneNum());
				Log.i("发送数据： ", ":"+coms.getPhoneNum()+","+_msg+"members"+":"+_members);
				jparam.put("version", coms.getSysVer());
				Log.i("bitmap", jparam.getString("picture"));
				Log.i("未转码的数据:", jparam.toString());
				// This second encoding wraps the entire JSON, including the image text that is
				// already Base64.
				str = coms.toBase64(jparam.toString());
				Log.i("转码后的数据:", str);
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/picture.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				Log.i("上传照片数据", contentS);
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						str = "1#图片发送成功！";
						lv.setHvLogin(jo.getString("hvLogin"));
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					str = "0#服务器连接失败，请确认网络状态后重试！";
				}
			}
			catch(Exception ex)
			{
				str = "0#发送失败，请稍候重试！";
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return str;
		}
	
		// 添加图片
		public String addPicture(byte[] _arr, String _members, String _msg,String _aid,String _flag)
		{
			// Uploads one image to an album with a flag, without device details. On any parsed
			// reply it stores the returned aid in lv, so a following commitPictrue with an empty
			// _aid targets the same album.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				byte[] encod = Base64.encode(_arr);
				String m_bitmap = new String(encod);
				Log.i("bitmap长度",":"+m_bitmap.length());
				Log.i("bitmap",m_bitmap);
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("uid", lv.getUid());
				jparam.put("aid",_aid);
				// _flag is passed unchanged. commitPictrue sends the same key, so callers can give
				// both calls matching values.
				jparam.put("flag",_flag);
				if(_members.equals("")){
					    jparam.put("type", "all");
						jparam.put("members", "");
				}else{
						jparam.put("type", "");
						jparam.put("members", _members);
				}
				jparam.put("content", _msg);
				jparam.put("hvLogin", lv.getHvLogin());
				jparam.put("picture", m_bitmap);
				Log.i("发送数据： ", ":"+coms.getPhoneNum()+","+_msg+"members"+":"+_members);
				Log.i("bitmap", jparam.getString("picture"));
				Log.i("未转码的数据:", jparam.toString());
				str = coms.toBase64(jparam.toString());
				Log.i("转码后的数据:", str);
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/addPicture.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				Log.i("上传照片数据", contentS);
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						str = "1#图片发送成功！";
						lv.setHvLogin(jo.getString("hvLogin"));
						// The aid from the reply is kept in lv for commitPictrue's fallback. It is
						// also stored on rejection, so the reply needs an aid key in both cases;
						// without it the call reports the generic failure.
						lv.setAid(jo.getString("aid"));
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
						// If this read throws, hvLogin was already updated on the line above, but
						// the returned message becomes the generic failure.
						lv.setAid(jo.getString("aid"));
					}
				}
				else
				{
					str = "0#服务器连接失败，请确认网络状态后重试！";
				}
			}
			catch(Exception ex)
			{
				str = "0#发送失败，请稍候重试！";
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return str;
		}
		
		// 提交图片
		public String commitPictrue(String _members, String _msg,String _aid,String _flag,String _sms)
		{
			// Finishes a picture post, sending recipients, message, flag and SMS choice without
			// any image data. The album id comes from _aid, or from the value the last addPicture
			// reply stored when _aid is empty.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("uid", lv.getUid());
				// An empty _aid selects the stored value, so this call depends on addPicture
				// having run first in the same session store; a non-empty _aid overrides it.
				if(_aid.equals(""))
				{
					jparam.put("aid", lv.getAid());
				}else{
					jparam.put("aid", _aid);
				}
				jparam.put("flag", _flag);
				if(_members.equals("")){
					    jparam.put("type", "all");
						jparam.put("members", "");
				}else{
						jparam.put("type", "");
						jparam.put("members", _members);
				}
				jparam.put("content", _msg);
				jparam.put("hvLogin", lv.getHvLogin());
				// _sms is passed unchanged under the same key sendPic uses for its SMS flag.
				jparam.put("sms", _sms);
				Log.i("发送数据： ", ":"+coms.getPhoneNum()+","+_msg+"members"+":"+_members + "aid:" + _aid);
				Log.i("未转码的数据:", jparam.toString());
				str = coms.toBase64(jparam.toString());
				Log.i("转码后的数据:", str);
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/commitPicture.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				Log.i("上传照片数据", contentS);
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						str = "1#图片发送成功！";
						lv.setHvLogin(jo.getString("hvLogin"));
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					str = "0#服务器连接失败，请确认网络状态后重试！";
				}
			}
			catch(Exception ex)
			{
				str = "0#发送失败，请稍候重试！";
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return str;
		}
		
	// 发送图片
	public String sendPic_byFile2(Context _context, int _loadType, String _cameraPath, Uri _imgUri)
	{
		// Reads an image from a camera file or a content Uri, embeds it as Base64 in the JSON and
		// posts it to the same picture script as sendPic, without recipients or message.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		try
		{
			// 从存储卡取出
			InputStream is = null;
			// _loadType 0 reads the file at _cameraPath. Every other value opens _imgUri through
			// the context's content resolver, so only the argument matching the type has to be
			// valid.
			if(_loadType == 0)
			{
				is = new FileInputStream(_cameraPath);
			}
			else
			{
				is = _context.getContentResolver().openInputStream(_imgUri);
			}
			// 把图片变成字节数组
			byte[] arr = Commons.getBytes(is);
			// 把图片进行BASE64加密
			byte[] encod = Base64.encode(arr);
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			// new String over the encoded bytes uses the platform default charset. That does not
			// alter the text, because Base64 output is ASCII.
			jparam.put("picture", new String(encod));
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			// The endpoint matches sendPic, so the server gets the same picture key here but
			// without members, content, sms or aid.
			strUrl.append("/picture.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.connect();
			
			// 上传参数串
			out = new DataOutputStream(http.getOutputStream());
			String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
			out.writeBytes(contentS);
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				while((str = buffer.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#图片发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(Exception ex)
		{
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return str;
	}
	
	
	// 发送图片带文件
	public String sendPic_byFile(Context _context, int _loadType, String _cameraPath, Uri _imgUri)
	{
		// Uploads an image as multipart/form-data: one text part named params with the Base64
		// JSON, then one file part named picture with the raw bytes. The image is opened twice,
		// once to detect its type and once to send it.
		String str = "";
		String strResult = "";
		HttpURLConnection http = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		// A random UUID separates the parts. Its value only has to be unlikely to appear inside
		// the image or the parameter text.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		
		try
		{
			// 设置上传参数
			JSONObject jparam = new JSONObject();
			jparam.put("uid", lv.getUid());
			jparam.put("sid", lv.getSid());
			jparam.put("cid", lv.getCid());
			jparam.put("hvLogin", lv.getHvLogin());
			jparam.put("imei", coms.getDeviceIMEI());
			jparam.put("mobile", coms.getPhoneNum());
			jparam.put("version", coms.getSysVer());
			
			// In multipart form the parameter text is written raw, without URL encoding, since a
			// part's body is not form-decoded.
			str = coms.toBase64(jparam.toString());
			// 设置上传地址
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://www.kindergarten.example");
			strUrl.append("/home/api/android");
			strUrl.append("/picture.php");
			
			http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setConnectTimeout(40000);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(true);
			http.setRequestProperty("Connection", "Keep-Alive");
			http.setRequestProperty("Charset", "utf-8");
			// The boundary must be declared in the Content-Type header so the server can split the
			// parts; the same string opens each part and, with trailing dashes, closes the body.
			http.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
			http.setDoInput(true);
			http.setDoOutput(true);
			http.setUseCaches(false);
			// 连接
			http.connect();
			out = new DataOutputStream(http.getOutputStream());
			
			InputStream is = null;
			// The source rule matches sendPic_byFile2: type 0 is a file path, anything else a
			// content Uri.
			if(_loadType == 0)
			{
				is = new FileInputStream(_cameraPath);
			}
			else
			{
				is = _context.getContentResolver().openInputStream(_imgUri);
			}
			// 得到图片的类型--就是后缀--bitmap不能得到
			byte[] buffer = new byte[1024];
			// A single read may fill fewer than 1024 bytes. Unfilled positions stay 0, so a short
			// read fails both signature checks and the type falls back to PNG.
			is.read(buffer);
			String imgType = getType(buffer);
			// The stream is closed after sniffing because its first bytes are consumed. It is
			// opened again below to send the whole image from the start.
			is.close();
			
			// 首先组拼文本类型的参数
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			// Each part is the boundary line, its headers, a blank line and then the data. The
			// blank line appended after the headers is what separates headers from body.
			sb.append("Content-Disposition: form-data; name=\"params\"" + LINEND);
			sb.append("Content-Type: text/plain; charset=" + "utf-8" + LINEND);
			sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
			sb.append(LINEND);
			// str here is the Base64 parameter text, followed by CRLF before the next boundary.
			sb.append(str);
			sb.append(LINEND);
			
			out.write(sb.toString().getBytes());
			
			// 拼接图片
			StringBuilder split = new StringBuilder();
			split.append(PREFIX);
			split.append(BOUNDARY);
			split.append(LINEND);
			
			// The file name is "temp." plus the detected type, for example "temp.JPG", and the
			// same type forms the part's Content-Type, "image/JPG".
			split.append("Content-Disposition: form-data; name=\"picture\"; filename=\"" + "temp." + imgType + "\"" + LINEND);
			split.append("Content-Type: image/" + imgType + "; charset=" + "utf-8" + LINEND);
			split.append(LINEND);
			out.write(split.toString().getBytes());
			
			// 从存储卡取出
			if(_loadType == 0)
			{
				is = new FileInputStream(_cameraPath);
			}
			else
			{
				is = _context.getContentResolver().openInputStream(_imgUri);
			}
			// The whole image is read into memory at once and written in one call.
			byte[] data = Commons.getBytes(is);
			out.write(data, 0, data.length);
			is.close();
			
			// Every part body must end with CRLF before the next boundary line or the closing one.
			out.write(LINEND.getBytes()); // 多个文件时，二个文件之间加入这个
			
			// 结束
			String endStr = PREFIX + BOUNDARY + PREFIX + LINEND;
			// The closing boundary is "--", the boundary, "--" and CRLF; the two trailing dashes
			// mark the end of the multipart body.
			byte[] end_data = endStr.getBytes();
			out.write(end_data);
			// The body is flushed before getResponseCode so that all bytes are sent before the
			// reply is awaited.
			out.flush();
			
			// 获取返回结果
			int state = http.getResponseCode();
			if(state == 200)
			{
				in = new InputStreamReader(http.getInputStream());
				BufferedReader bufferReader = new BufferedReader(in);
				while((str = bufferReader.readLine()) != null)
				{
					strResult = strResult + str + "\n";
				}
				
				// 解析数据
				strResult = coms.Base64ToStr(strResult);
				JSONObject jo = new JSONObject(strResult);
				strResult = jo.getString("success");
				if(strResult.equals("1")){
					// 返回消息，写入hvLogin
					str = "1#图片发送成功！";
					lv.setHvLogin(jo.getString("hvLogin"));
				}else{
					// 返回消息，写入hvLogin
					str = "0#" + jo.getString("errorMsg") + "!";
					lv.setHvLogin(jo.getString("hvLogin"));
				}
			}
			else
			{
				str = "0#服务器连接失败，请确认网络状态后重试！";
			}
		}
		catch(Exception ex)
		{
			str = "0#发送失败，请稍候重试！";
		}
		finally
		{
			try
	        {
	            if(out != null)
	            {
	                out.flush();
	                out.close();
	            }
	            if(in != null)
	            {
	                in.close();
	            }
	            http.disconnect();
	        }
	        catch(IOException e)
	        {
	            e.printStackTrace();
	        }
		}
		return str;
	}
	
		// 得到上传图片的格式png jgp
		private String getType(byte[] data)
		{
			// Decides the image type from its first bytes and returns "PNG" unless a JFIF marker
			// is found. data must hold at least 10 bytes; the caller's 1024-byte buffer guarantees
			// that.
			String type = "PNG";
			// A PNG file starts with one byte followed by the letters P, N and G at offsets 1 to
			// 3. A JPEG in JFIF form carries "JFIF" at offsets 6 to 9, so a JPEG whose header at
			// that offset holds something else, such as an Exif header, is reported as PNG.
			if(data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
			{
				type = "PNG";
			}
			else if(data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F')
			{
				type = "JPG";
			}
			// The first branch only confirms the default, so every input that is not JFIF gives
			// "PNG".
			return type;
		}
		
		// 发送作业
		public String sendHomework(String content)
		{
			// Sends homework text to the whole class and returns a status string in the "1#"/"0#"
			// form. There is no recipient argument.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("hvLogin", lv.getHvLogin());
				// type is fixed to "all", so this endpoint never gets a members list.
				jparam.put("type", "all");
				jparam.put("content", content);
				jparam.put("imei", coms.getDeviceIMEI());
				jparam.put("mobile", coms.getPhoneNum());
				jparam.put("version", coms.getSysVer());
				
				str = coms.toBase64(jparam.toString());
				
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/sendMsgPractice.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
					
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				out.writeBytes(contentS);

				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
						
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					Log.i("strResult====>>>>", strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");

					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						str = "1#作业发送成功！";
						lv.setHvLogin(jo.getString("hvLogin"));
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					str = "0#服务器连接失败，请确认网络状态后重试！";
				}
			}
			catch(Exception ex)
			{
				str = "0#发送失败，请稍候重试！";
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return str;
		}
		// 教师端获取提醒
		public RemindBean teacherremind(String page, String date) {
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			// 返回值
			RemindBean bean = null;
			// One list collects the children of all loop passes. The bean created in each pass
			// gets this same list, so the bean left after the loop holds every reminder parsed.
			ArrayList<RemindChildBean> data=new ArrayList<RemindChildBean>();
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("hvLogin", lv.getHvLogin());
				jparam.put("page", page);
				jparam.put("date", date);
				
				str = coms.toBase64(jparam.toString());
				
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/teacherRemind.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					Log.i("resutl", strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						lv.setHvLogin(jo.getString("hvLogin"));
						// The reply carries the reminder array plus number and page at the top
						// level, and those two are copied into the bean.
						JSONArray ja=jo.getJSONArray("data");
						String number=jo.getString("number");
						String pages=jo.getString("page");
						if(ja != null){
						for(int idx = 0; idx < ja.length(); idx++){
							RemindChildBean cbean = new RemindChildBean();
							// A new bean is made for every element, but each is given the same
							// number, page and shared list. Only the last one is returned, which
							// is why an empty array leaves the result null.
							bean = new RemindBean();
							JSONObject jo1 = ja.getJSONObject(idx);
							cbean.setCommentid(jo1.getString("commentid"));
							cbean.setContentid(jo1.getString("contentid"));
							String type=jo1.getString("type");
							cbean.setTypeName(jo1.getString("typeName"));
							cbean.setAvatar(jo1.getString("avatar"));
							cbean.setName(jo1.getString("name"));
							JSONObject jo2 = jo1.getJSONObject("contentInfo");
							cbean.setCtime(jo2.getString("ctime"));
							cbean.setTitle(jo2.getString("title"));
							cbean.setUrl(jo2.getString("url"));
							JSONObject jo3 = jo1.getJSONObject("commentInfo");
							// From commentInfo, ctime is stored as ztime and title as ztititle,
							// kept apart from the contentInfo time and title set above.
							cbean.setZtime(jo3.getString("ctime"));
							cbean.setZtititle(jo3.getString("title"));
							bean.setNumber(number);
							bean.setPage(pages);
							cbean.setType(type);
							data.add(cbean);
							bean.setNumber(number);
							bean.setPage(pages);
							// Setting the list on each pass means the returned bean always points
							// at the full list, including children added in later passes.
							bean.setDatas(data);
						}
						}
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					// Only the non-200 path sets null explicitly. On an exception the bean from
					// the last finished pass is returned, and its shared list holds every child
					// completed before the failure.
					bean = null;
				}
			}
			catch(Exception ex)
			{
				// 出错时返回已解析的部分
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return bean;
		}
		
		
		/**
		 * Fetches one page of articles for a category typeid. Returns a HotBean with the article
		 * list and the total number, or null when the page is empty, the request is rejected or
		 * the reply is not 200.
		 */
		public HotBean getChildKnowledge(String curpage, String typeid) {
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			// 返回值
			HotBean bean = null;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("hvLogin", lv.getHvLogin());
				jparam.put("typeid", typeid);
				jparam.put("page", curpage);
				Log.i("文章列表接口", jparam.toString());
				str = coms.toBase64(jparam.toString());
				Log.i("str内容检测：", str);
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/scientificChildList.php");
				Log.i("strUrl内容检测：", str);
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				Log.i("contentS转换值：", contentS);
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				Log.i("********", state + "");
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					Log.i("strResult解析数据结果：", strResult);
					strResult = coms.Base64ToStr(strResult);
					Log.i("strResult解析数据转换结果：", strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					Log.i("strResult取success值：", strResult);
					// The list is shared by every bean made in the loop, so the one returned holds
					// all articles parsed so far.
					List<HotChildBean> childBean = new ArrayList<HotChildBean>();
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						lv.setHvLogin(jo.getString("hvLogin"));
						JSONArray js = jo.getJSONArray("data");
						String number = jo.getString("number");
						for(int idx = 0; idx < js.length(); idx++){
							 HotChildBean cbean = new HotChildBean();
							 // As in teacherremind, a bean is made per element and only the last
							 // is returned. Each one gets the same shared list and number.
							 bean=new HotBean();
							JSONObject jo2 = js.getJSONObject(idx);
							// Each field is cast to String. A numeric id or other non-string value
							// throws ClassCastException, which leaves the bean from the last
							// finished element as the result.
							cbean.setId((String)jo2.get("id"));
							cbean.setTitle((String) jo2.get("title"));
							cbean.setM_uid((String)jo2.get("m_uid"));
							cbean.setMessage((String) jo2.get("message"));
							cbean.setDescription((String) jo2.get("description"));
							childBean.add(cbean);
							// number is kept as the bean's allpage value, taken from the reply's
							// top level and identical for every element.
							bean.setAllpage(number);
							Log.i("yeshu", number+"");
							bean.setBean(childBean);
						}
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					bean = null;
				}
			}
			catch(Exception ex)
			{
				// 出错时返回已解析的部分
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return bean;
		}
		
		
		// 发送文章 
		public String sendChildKnowledge(String _members, String _content,String id)
		{
			// Shares the article with the given id to all members or to listed ones, with extra
			// content text. Returns a status string in the "1#"/"0#" form.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("hvLogin", lv.getHvLogin());
				// id names the article to share, for example one returned by getChildKnowledge.
				jparam.put("id", id);
				if(_members.equals("")){
						jparam.put("type", "all");
						jparam.put("members", "");
				}else{
						jparam.put("type", "");
						jparam.put("members", _members);
				}
				jparam.put("content", _content);
				jparam.put("imei", coms.getDeviceIMEI());
				jparam.put("mobile", coms.getPhoneNum());
				jparam.put("version", coms.getSysVer());
				str = coms.toBase64(jparam.toString());
				
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/sendMsgScientificChild.php");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				out.writeBytes(contentS);

				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					JSONObject jo = new JSONObject(strResult);
					
					strResult = jo.getString("success");
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						str = "1#发送成功！";
						lv.setHvLogin(jo.getString("hvLogin"));
					}else{
						// 返回消息，写入hvLogin
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					str = "0#服务器连接失败，请确认网络状态后重试！";
				}
			}
			catch(Exception ex)
			{
				str = "0#发送失败，请稍候重试！";
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			return str;
		}
		
		// 获取知识分类 
		public List<CategoryBean> getScientficcategory()
		{
			// Fetches the two-level article category tree: top categories with id and name, each
			// holding child categories with id and name. It never returns null, and every failure
			// path gives an empty list.
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("uid", lv.getUid());
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("hvLogin", lv.getHvLogin());
				str = coms.toBase64(jparam.toString());
				
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://www.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/scientificChildCategory.php");
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				out.writeBytes(contentS);

				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					Log.i("ddd", strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					
					// A new list is built for this reply. On success it is returned straight from
					// inside the try block.
					List<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();  

					if(strResult.equals("1")){
						str = "1#显示成功！";
						Log.i("分类", str);
						
						JSONArray js = jo.getJSONArray("data");
						for(int idx = 0; idx < js.length(); idx++){
							
							 CategoryBean categoryBean = new CategoryBean();			
							  List<CategoryChildBean> tmpTopMulu = new ArrayList<CategoryChildBean>();
							JSONObject jo2 = js.getJSONObject(idx);
							categoryBean.setId((String)jo2.get("id"));
							String name = (String)jo2.get("name");
							  categoryBean.setName(name);
							// Every category must have a child array. A category without that key
							// throws, and the method then returns the empty list made after the
							// finally block.
							JSONArray js2 = jo2.getJSONArray("child");
							 for (int j = 0; j < js2.length(); j++) {
								  
		                        	CategoryChildBean tmpSubMulu = new CategoryChildBean();
							        JSONObject jo3 = js2.getJSONObject(j);
		                            tmpSubMulu.setId(jo3.getString("id"));
		                            tmpSubMulu.setName(jo3.getString("name"));
							        tmpTopMulu.add(tmpSubMulu);
		                        }							        
							
							categoryBean.setData(tmpTopMulu);
		                    categoryBeanList.add(categoryBean);
						}	
			
						
						// Returning here still runs the finally block first, so the streams and
						// connection are released before the caller gets the list.
						return categoryBeanList;
					}else{
						str = "0#" + jo.getString("errorMsg") + "!";
					}
				}
			}
			catch(Exception ex)
			{
				// 出错时返回空列表
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			// Reached after a rejection, a non-200 reply or an exception. A fresh empty list is
			// returned, so callers only need to test for emptiness.
			List<CategoryBean> categoryBeanList = new ArrayList<CategoryBean>();  
			return categoryBeanList;
		}
		
		// 获取短信长度限制
		public int getSmsLength() {
			String str = "";
			String strResult = "";
			HttpURLConnection http = null;
			DataOutputStream out = null;
			InputStreamReader in = null;
			// 返回值
			int smsLength = 0;
			try
			{
				// 设置上传参数
				JSONObject jparam = new JSONObject();
				jparam.put("sid", lv.getSid());
				jparam.put("cid", lv.getCid());
				jparam.put("uid", lv.getUid());
				jparam.put("hvLogin", lv.getHvLogin());
				// The same config script as getPhotoAlbums, with type selecting the SMS limit.
				jparam.put("type", "smsLength");
				
				str = coms.toBase64(jparam.toString());
				
				// 设置上传地址
				StringBuilder strUrl = new StringBuilder();
				strUrl.append("http://server233.kindergarten.example");
				strUrl.append("/home/api/android");
				strUrl.append("/config.php ");
				
				http = (HttpURLConnection)(new URL(strUrl.toString())).openConnection();
				http.setDoOutput(true);
				http.setDoInput(true);
				http.setRequestMethod("POST");
				http.setConnectTimeout(40000);
				http.setUseCaches(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				http.connect();
				
				// 上传参数串
				out = new DataOutputStream(http.getOutputStream());
				String contentS = "&params=" + URLEncoder.encode(str, "utf-8");
				out.writeBytes(contentS);
				
				// 获取返回结果
				int state = http.getResponseCode();
				if(state == 200)
				{
					in = new InputStreamReader(http.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					while((str = buffer.readLine()) != null)
					{
						strResult = strResult + str + "\n";
					}
					
					// 解析数据
					strResult = coms.Base64ToStr(strResult);
					JSONObject jo = new JSONObject(strResult);
					strResult = jo.getString("success");
					// On success the limit is read with getInt, which also accepts numeric text
					// such as "70", and is stored as its decimal string. A rejection stores "0"
					// instead. A non-200 reply or an exception leaves lv unchanged.
					if(strResult.equals("1")){
						// 返回消息，写入hvLogin
						smsLength = jo.getInt("smsLength");
						lv.setSmsLength(smsLength+"");
						lv.setHvLogin(jo.getString("hvLogin"));
					}else{
						// 返回消息，写入hvLogin
						lv.setSmsLength(smsLength+"");
						str = "0#" + jo.getString("errorMsg") + "!";
						lv.setHvLogin(jo.getString("hvLogin"));
					}
				}
				else
				{
					// smsLength is already 0 at this point; the assignment keeps the non-200
					// result explicit.
					smsLength = 0;
				}
			}
			catch(Exception ex)
			{
				// 出错时返回已取得的值
			}
			finally
			{
				try
		        {
		            if(out != null)
		            {
		                out.flush();
		                out.close();
		            }
		            if(in != null)
		            {
		                in.close();
		            }
		            http.disconnect();
		        }
		        catch(IOException e)
		        {
		            e.printStackTrace();
		        }
			}
			// 0 means the limit could not be read, whether through a network error, a rejection or
			// a malformed reply.
			return smsLength;
		}
}
