/*
 * Contract for backends: a map-based request returning a map, a post returning text, and a
 * URL-only request returning JSON.
 */
package com.drametro.datagateway.backend;

import java.util.Map;

import org.json.JSONObject;

public interface DataGatewayInterface {

	public Map<String,Object> getData(String url, Map<String,String> paramsMap);

	public String postData(String url, Map mapParams);

	public JSONObject getData(String url);

}
