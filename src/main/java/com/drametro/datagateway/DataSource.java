/*
 * Wraps each server endpoint as one method: it packs the arguments into a string map, passes them
 * with a fixed URL to the backend's map-based getData, and unwraps the reply. Most read methods
 * accept a reply only when its "status" is Boolean.TRUE and then return its "result" entry.
 * Otherwise they show a long Toast using the stored context and return null. login and
 * sendHomework return the backend's whole map unchecked. saveParentsRecord instead builds a query
 * string and calls the URL-only getData, which yields a JSONObject.
 */
package com.drametro.datagateway;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.drametro.datagateway.backend.DataGatewayInterface;
import com.drametro.datagateway.backend.DummyData;
import com.drametro.utils.Commons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataSource {

	/**
	 * Created on first use by getBackend; every request method goes through that getter rather
	 * than reading this field directly.
	 */
	private DataGatewayInterface _backend;
	private Commons coms = null;
	/**
	 * Context for the failure Toasts; it stays null when the no-argument constructor is used.
	 */
	private Context mcontext;

	public DataSource()
	{
		super();
	}

	public DataSource(Context context)
	{
		super();
		this.mcontext = context;
		coms = new Commons(context);
	}

	/**
	 * Creates the backend once and then returns the same instance. As written the first call
	 * always picks DummyData, so every reply is canned test data rather than a network response.
	 */
	public DataGatewayInterface getBackend() {
		if (_backend == null) {
			_backend = new DummyData();
		}

		return _backend;
	}

	/**
	 * Returns the backend map as is, with no status check and no Toast. With DummyData that map
	 * holds "status" as the string "1" plus a "msg".
	 */
	public Map login(String _name,String _pwd) {
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("name", _name);
		pa.put("password", _pwd);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/login.php", pa);
		return result ;

	}
	/**
	 * Returns the backend map unchecked, like login. The title and content travel under the "name"
	 * and "password" keys.
	 */
	public Map sendHomework(String _title,String _content)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("name", _title);
		pa.put("password", _content);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/sendMsgPractice.php", pa) ;
		return result;

	}

	/**
	 * Requests one page of items, with curpage and pagesize passed as strings. With DummyData the
	 * returned map holds "list" (maps with "title" and "id"), "pagenum", "curpage" and "pagesize".
	 */
	public Map getChildKnowledge(String curpage,String pagesize)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("curpage", curpage);
		pa.put("pagesize", pagesize);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/ChildKnowledge", pa) ;

		// Boolean.TRUE.equals is false for a null status and for the string "1", so only a boxed
		// true counts as success. A null result map also takes this branch.
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}

	}
	/**
	 * Fetches one item by id. With DummyData, id "123" yields a map whose id is "123" and whose
	 * title and content both end in "123".
	 */
	public Map getChildMessage(String id)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("id", id);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/ChildKnowledgemessage", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
	}
	/**
	 * Sends a reply for item id with its content and the parent's name. DummyData has no branch
	 * for this URL, so it returns an empty map whose status is null, and this method shows the
	 * Toast and returns null.
	 */
	public Map sendChildMessage(String id,String content,String parname)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("id", id);
		pa.put("content", content);
		pa.put("name", parname);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/SendchildKnowledge", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
	}
	/**
	 * Passes a null parameter map. With DummyData the result map holds "namepars", a list of four
	 * maps, each with an "id" and a "namepar".
	 */
	public Map getPar()
	{
		Map<String,String> pa=null;
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/selparent", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦

			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
	}

	/**
	 * Unlike its siblings, returns the "result" entry as a List. With DummyData that list holds
	 * two groups, each with a "title" and a "child" list of three topic maps.
	 */
	public List gettopic()
	{
		Map<String,String> pa=null;
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/topic", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			List topics= (List)result.get("result");
			return topics;
		}
	}

	/**
	 * With DummyData the result map holds "parents" (two entries with "types", "mycontents" and a
	 * shared "reply" list), plus "date" and "id".
	 */
	public Map getParentsinteract(String date,String id)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("date", date);
		pa.put("id", id);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/parentsinteraction", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
	}

	/**
	 * The canned backend has no entry for this URL, so its empty reply lacks a status and this
	 * always ends in the Toast and a null return.
	 */
	public Map getParentsreply(String date,String id)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("date", date);
		pa.put("id", id);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/getparentsreply", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
	}

	/**
	 * Same shape as getParentsreply but against the send endpoint; with DummyData it likewise
	 * returns null after the Toast.
	 */
	public Map sendParentsreply(String date,String id)
	{
		Map<String,String> pa=new HashMap<String, String>();
		pa.put("date", date);
		pa.put("id", id);
		Map<String,Object> result=getBackend().getData("http://www.kindergarten-portal.example/home/api/android/sendparentsreply", pa) ;
		if (result == null || !Boolean.TRUE.equals(result.get("status"))) {
			//多为请求失败啦
			Toast.makeText(mcontext, "请求失败", Toast.LENGTH_LONG).show();
			return null;
		} else { 
			//请求成功啦
			Map<String,Object> mymap= (Map)result.get("result");
			return mymap;
		}
    }
	
	/**
	 * Builds a query string from nine keys of _map, each passed through String.valueOf and then
	 * Uri.encode. A missing key becomes the text "null" rather than an empty value, and a null
	 * _map throws before any request is made.
	 */
	public boolean saveParentsRecord(Map<?, ?> _map) {
		StringBuilder str_buider = new StringBuilder();

		str_buider.append("?method=").append(Uri.encode(String.valueOf(_map.get("method"))));
		str_buider.append("&uid=").append(Uri.encode(String.valueOf(_map.get("uid"))));
		str_buider.append("&sid=").append(Uri.encode(String.valueOf(_map.get("sid"))));
		str_buider.append("&cid=").append(Uri.encode(String.valueOf(_map.get("cid"))));
		str_buider.append("&hvLogin=").append(Uri.encode(String.valueOf(_map.get("hvLogin"))));
		str_buider.append("&photoIdList=").append(Uri.encode(String.valueOf(_map.get("photoIdList"))));
		str_buider.append("&photoUrlList=").append(Uri.encode(String.valueOf(_map.get("photoUrlList"))));
		str_buider.append("&content=").append(Uri.encode(String.valueOf(_map.get("content"))));
		str_buider.append("&title=").append(Uri.encode(String.valueOf(_map.get("title"))));

		Log.i("拼接字符串", str_buider.toString());
		JSONObject json_result = null;
		// The reply's "status" boolean is the result. A null reply, a missing key or a non-boolean
		// value throws, is caught, and leads to false. DummyData always returns null here, so with
		// the current backend this method returns false.
		json_result = getBackend().getData("http://www.kindergarten-portal.example/home/api/android/addPicture.php" + str_buider.toString());
		try {
			return json_result.getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
