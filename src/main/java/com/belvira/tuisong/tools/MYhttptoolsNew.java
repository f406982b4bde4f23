/*
 * Sends one GET for a JSON object and passes the result to one success listener or one error
 * listener. All instances share one Volley queue, built lazily. Listeners must be set before the
 * response arrives, and each is cleared after its first call, so it fires at most once unless it
 * is set again.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.YT;

import org.json.JSONObject;

public class MYhttptoolsNew {

	private Context context;
	private String url;
	private RequestQueue mRequestQueue;
	private static RequestQueue sRequestQueue;

	/**
	 * Synchronized so that concurrent first calls build a single queue. Because the application
	 * context is used, the static queue holds no reference to the Context that was passed in.
	 */
	static synchronized RequestQueue sharedQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	public MYhttptoolsNew(Context context, String url) {
		super();
		this.context= context;
		this.url = url;
		DebugLog.E_Z("url==" + url);
		// 1.创建RequestQueue（请求队列）
		mRequestQueue = sharedQueue(context);
	}

	public void begin(){
		// 2.创建JsonObjectRequest，传递：请求方式，url(请求地址)，Listener（成功回调）,ErrorListener（失败回调）

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				// Nulled after the call, so a later begin on this instance only logs its result
				// unless a listener is set again.
				if (on_OKListener != null) {
					on_OKListener.onResponse(response,null);
					on_OKListener = null;
				}

				DebugLog.E_Z("" + response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorListener != null) {
					// Every failure reports code 99 together with the Volley message, which may be
					// null.
					errorListener.Error(error.getMessage(), 99);
					errorListener = null;
				}

				YT.L("出错了。。。。。"+error.getMessage());
			}
		});
		// 设置超时时间
		DefaultRetryPolicy policy = new DefaultRetryPolicy(25000, 1, 1.0f);
		jsonObjectRequest.setRetryPolicy(policy);
		mRequestQueue.add(jsonObjectRequest);
	
	}
	

	private MYhttptools.on_OKListener on_OKListener;

	public void setOn_OKListener(MYhttptools.on_OKListener on_OKListener) {
		this.on_OKListener = on_OKListener;
	}
	
	
	private MYhttptools.ErrorListener errorListener;

	public void setErrorListener(MYhttptools.ErrorListener errorListener) {
		this.errorListener = errorListener;
	}



}
