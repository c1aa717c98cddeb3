/*
 * Serves canned replies without any network access, choosing one by comparing the URL with fixed
 * endpoint strings. Each matching branch fills one shared result map, usually with a Boolean
 * "status" of true and a "result" payload, so DataSource treats it as a success. The login branch
 * instead stores the string "1". A URL that matches no branch gets an empty map, and the other two
 * interface methods return null.
 */
package com.drametro.datagateway.backend;

import android.content.Context;

import com.drametro.utils.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DummyData implements DataGatewayInterface {

	private Commons coms = null;

	public DummyData() {
		super();
	}

	public DummyData(Context context) {
		super();
		coms = new Commons(context);
	}

	// 按请求地址返回固定的测试数据
	@Override
	public Map<String, Object> getData(String url, Map<String, String> paramsMap) {
		Map<String,Object> result = new HashMap<String,Object>();
		// Status here is the string "1", not a Boolean; DataSource.login never checks it, so the
		// difference never reaches a Toast.
		if (url.equals("http://www.kindergarten-portal.example/home/api/android/login.php")) {
			result.put("status","1");
			result.put("msg","登录成功！");
		}
		// Mimics a paged list: two items with ids "123" and "122", with the paging fields kept as
		// strings.
		if(url.equals("http://www.kindergarten-portal.example/home/api/android/ChildKnowledge"))
		{
			Map<String,Object> amap = new HashMap<String, Object>();
			Map<String,String> maps = new HashMap<String, String>();
			maps.put("title", "非常好");
			maps.put("id", "123");
			Map<String,String> maps2 = new HashMap<String, String>();
			maps2.put("title", "非常好2");
			maps2.put("id", "122");
			List al = new ArrayList<Map<String,String>>();
			al.add(maps);
			al.add(maps2);
			amap.put("list", al);
			amap.put("pagenum", "40");
			amap.put("curpage", "1");
			amap.put("pagesize", "5");
			result.put("status",true);
			result.put("result", amap);

		}
		if (url.equals("http://www.kindergarten-portal.example/home/api/android/ChildKnowledgemessage")) 
		{
			Map<String,String> amap = new HashMap<String,String>();
			// Reads paramsMap without a null check, so a null map throws NullPointerException
			// here. Id "7" gives a title and a content that both end in "7".
			amap.put("id", paramsMap.get("id"));
			amap.put("title", "这是个夏天"+paramsMap.get("id"));
			amap.put("content", "夏天来了,冬天还很远"+paramsMap.get("id"));
            result.put("status",true);
			result.put("result", amap);
		}
		// Four parent entries: ids "3" and "4" share the name "hellos", and the list is ordered 1,
		// 2, 4, 3.
		if (url.equals("http://www.kindergarten-portal.example/home/api/android/selparent")) {
			Map<String,Object> amap = new HashMap<String,Object>();
			Map<String,String> mapss = new HashMap<String, String>();
			mapss.put("id", "1");
			mapss.put("namepar", "hello");

			Map<String,String> mapss2 = new HashMap<String, String>();
			mapss2.put("id", "2");
			mapss2.put("namepar", "helloa");

			Map<String,String> mapss3 = new HashMap<String, String>();
			mapss3.put("id", "3");
			mapss3.put("namepar", "hellos");

			Map<String,String> mapsf = new HashMap<String, String>();
			mapsf.put("id", "4");
			mapsf.put("namepar", "hellos");

			ArrayList aa = new ArrayList();
			aa.add(mapss);
			aa.add(mapss2);
			aa.add(mapsf);
			aa.add(mapss3);
			amap.put("namepars", aa);
			result.put("status",true);
			result.put("result", amap);
		}

		// Three topic maps, each with a null "child". Both groups hold the same child list object,
		// so a change made through one group shows in the other.
		if (url.equals("http://www.kindergarten-portal.example/home/api/android/topic")) {
			List aa = new ArrayList<Map<String,String>>();
			Map<String,String> map1 = new HashMap<String, String>();
			map1.put("id", "1");
			map1.put("title", "标题1");
			map1.put("child", null);
			Map<String,String> map2 = new HashMap<String, String>();
			map2.put("id", "2");
			map2.put("title", "标题2");
			map2.put("child", null);	
			Map<String,String> map3 = new HashMap<String, String>();
			map3.put("id", "3");
			map3.put("title", "标题3");
			map3.put("child", null);

			ArrayList child = new ArrayList();
			child.add(map1);
			child.add(map3);
			child.add(map2);
			Map<String,Object> mapstop = new HashMap<String, Object>();
			mapstop.put("title", "最近更新");
			mapstop.put("child", child);
			Map<String,Object> mapstop2 = new HashMap<String, Object>();
			mapstop2.put("title", "热门转发");
			mapstop2.put("child", child);
			ArrayList mapmap = new ArrayList();
			mapmap.add(mapstop);
			mapmap.add(mapstop2);

			result.put("status",true);
			result.put("result", mapmap);
		}

		// Both entries share one two-element reply list, aa.
		if(url.equals("http://www.kindergarten-portal.example/home/api/android/parentsinteraction"))
		{
			Map<String,Object> amap = new HashMap<String,Object>();
			Map<String,String> reply1 = new HashMap<String, String>();
			reply1.put("id", "1");
			reply1.put("title", "回复1");
			reply1.put("date", "2013-7-1");


			Map<String,String> reply2 = new HashMap<String, String>();
			reply2.put("id", "2");
			reply2.put("title", "回复2");
			reply2.put("date", "2013-7-1");

			ArrayList aa = new ArrayList();
			aa.add(reply1);
			aa.add(reply2);

			Map<String,Object> list = new HashMap<String, Object>();
			list.put("id", "1");
			list.put("types", "家长互动");
			list.put("mycontents", "互动内容");
			list.put("reply", aa);
			Map<String,Object> list2 = new HashMap<String, Object>();
			list2.put("id", "2");
			list2.put("types", "每日作业");
			list2.put("mycontents", "作业内容");
			list2.put("reply", aa);
			ArrayList array = new ArrayList();
			array.add(list);
			array.add(list2);
			amap.put("parents",array);
			amap.put("date", "2013-7-1");
			amap.put("id", "1");
			result.put("status",true);
			result.put("result", amap);
		}
		// Each branch compares against a different URL, so at most one fills the map. An unmatched
		// URL yields an empty map with no "status" key.
		return result;
	}

	@Override
	public String postData(String url, Map mapParams) {
		return null;
	}

	/**
	 * Always null; DataSource.saveParentsRecord calls this method and so receives null from this
	 * backend.
	 */
	@Override
	public JSONObject getData(String url) {
		return null;
	}
}
