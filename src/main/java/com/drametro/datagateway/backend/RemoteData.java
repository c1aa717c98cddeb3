/*
 * Performs real HTTP POST requests. The map-based getData merges the caller's parameters with
 * identity and device fields, serialises them as JSON, Base64-encodes the result through Commons
 * and sends it as one form field named "params". The Base64 reply is decoded, parsed as JSON and
 * reduced to a map with a string "status" and a "msg". Every failure, from a null parameter map to
 * a malformed reply, lands in the catch and yields status "0". The URL-only getData posts without
 * a body and parses the raw reply as JSON, returning null when parsing fails.
 */
package com.drametro.datagateway.backend;

import android.content.Context;
import android.util.Log;

import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteData implements DataGatewayInterface {

	private Commons coms = null;
	private LocalVariable lv = null;

	/**
	 * Requires a Context because both helpers are built from it.
	 */
	public RemoteData(Context context) {
		super();
		coms = new Commons(context);
		lv = new LocalVariable(context);
	}

	@Override
	public Map<String,Object> getData(String url, Map<String,String> paramsMap) {

		URL urlObj = null;
		HttpURLConnection httpConn = null;
		DataOutputStream out = null;
		InputStreamReader in = null;
		String strResult = null;

		Map<String,Object> result = new HashMap<String,Object>();

		try {
			JSONObject jsonobj = new JSONObject();

			// A null paramsMap throws here, and the catch turns that into status "0" with the
			// exception message.
			for ( String paramKey : paramsMap.keySet() ) {
				jsonobj.put( paramKey, paramsMap.get(paramKey) );
			}
			// These six fields are written after the caller's, so a caller key with the same name
			// is overwritten.
			jsonobj.put( "uid", lv.getUid() );
			jsonobj.put( "sid", lv.getSid() );
			jsonobj.put( "cid", lv.getCid() );
			jsonobj.put( "imei", coms.getDeviceIMEI() );
			jsonobj.put( "mobile", coms.getPhoneNum() );
			jsonobj.put( "version", coms.getSysVer() );

			// The whole JSON text is Base64-encoded first and only then URL-encoded for the form
			// body.
			String params = coms.toBase64(jsonobj.toString());

			urlObj = new URL(url);
			httpConn = (HttpURLConnection) urlObj.openConnection();

			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setRequestMethod("POST");
			// Only the connect timeout is set, to 40 seconds; no read timeout is set.
			httpConn.setConnectTimeout(40000);
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			httpConn.connect();

			//这一步提交数据到连接的输出流
			out = new DataOutputStream( httpConn.getOutputStream() );
			//对参数进行urlencode，防止特殊字符导致post请求的数据不完整
			String content = "&params=" + URLEncoder.encode(params, "utf-8");

			out.writeBytes(content);
			//由HttpURLConnection发起真正的http请求。
			if ( httpConn.getResponseCode() != 200 ) {
				// Any code other than 200 returns this status "0" map before the body is read; the
				// finally block still closes the stream and disconnects.
				result.put( "status", "0" );
				result.put( "msg", "服务器连接失败，请确认网络状态后重试！" );

				return result;
			}

			in = new InputStreamReader(httpConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);

			String inputLine = null;

			strResult = "";
			// Every line, including the last, gets a trailing newline before the whole text is
			// decoded.
			while (( inputLine = buffer.readLine() ) != null ) {
				strResult += inputLine + "\n";
			}

			strResult = coms.Base64ToStr(strResult);
			JSONObject json_result = new JSONObject(strResult);

			// A reply without "success" throws JSONException, which the catch reports as status
			// "0".
			strResult = json_result.getString("success");

			// Collects every top-level reply field as a string for the log line below; it is not
			// returned.
			Map<String,String> results = new HashMap<String,String>();

			@SuppressWarnings("unchecked")
			Iterator<String> keys = json_result.keys();
			while (keys.hasNext()) {
				String key = keys.next();

				String value = json_result.getString(key);
				results.put( key, value );
			}

			Log.i("results", results + "");
			// Success only when "success" is exactly the string "1". Otherwise "errorMsg" is
			// required, and if it is missing the request also ends in the catch.
			if (strResult.equals("1")) {
				result.put("status", "1");
				result.put("msg", "发送成功！");
			} else {
				result.put("status", "0");
				result.put("msg", json_result.getString("errorMsg") + "!");
			}

			Log.e( urlObj + "", "" + jsonobj );
			Log.e( urlObj + "", "" + json_result );

		} catch (Exception e) {
			result.put("status", "0");
			result.put("msg", "异常错误:" + e.getMessage() );
		} finally {
			// Flushes and closes the request stream, then closes the reader, then disconnects. An
			// IOException in any step is printed and skips the steps after it.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public String postData(String url, Map mapParams) {
		return null;
	}

	@Override
	public JSONObject getData(String url) {
		// Starts empty, so a non-200 response or a failed request leaves it empty, the parse below
		// fails, and null is returned.
		String strResult = "";
		HttpURLConnection Connection = null;
		try {
			URL RequestUrl = new URL(url);
			Connection = (HttpURLConnection) RequestUrl.openConnection();

			Connection.setDoOutput(true);
			Connection.setDoInput(true);
			Connection.setRequestMethod("POST");
			Connection.setConnectTimeout(40 * 1000);
			Connection.setUseCaches(false);
			Connection.setInstanceFollowRedirects(true);
			Connection.connect();

			// The body is read only on a 200 response, and the reader is closed only on that path.
			if (Connection.getResponseCode() == 200) {
				InputStreamReader streamReader = new InputStreamReader(Connection.getInputStream());
				BufferedReader reader = new BufferedReader(streamReader);

				while (true) {
					String lineStr = reader.readLine();
					if (lineStr == null) {
						Log.i("json登录返回数据:", strResult);

						break;
					}

					strResult += lineStr + "\n";
				}

				streamReader.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (Connection != null) {
				Connection.disconnect();
			}
		}

		JSONObject json = null;

		try {
			json = new JSONObject(strResult);

		} catch (JSONException e) {
			Log.e("json返回数据解析错误:", e.getMessage());
			e.printStackTrace();

			json = null;
		}

		return json;
	}

}
