/*
 * Posts the top-level fields of a JSON object as a form-encoded body on an AsyncTask and retries
 * when the reply is empty. getPostRetsult stores the URL, JSON and caller listener in static
 * fields and starts the first attempt. Each attempt's worker thread hands the reply body to a
 * local listener. An empty body schedules another attempt two seconds later on a Timer, until a
 * reply is non-empty or the fourth attempt fails; then the caller's onRet receives the body. All
 * of this state is static and shared, so a second call made before the first finishes replaces the
 * first call's URL, JSON and listener.
 */
package com.u8.sdk.utils;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostUtil {
	private static String requestUrl = null;
	private static String requestJson = null;
	private static PostUtilsListener mListener = null;
    private static localListener mLocalListener = null;
    private static PostUtil instance = null;
	public static PostUtil getInstance(){
		synchronized (PostUtil.class) {
			if (instance == null) {
				instance = new PostUtil();
			}
			return instance;
		}
	}
	/**
	 * Counts the attempts of the current request. It is incremented before each attempt and reset
	 * to 0 only after onRet.
	 */
	private static int retryCount = 0;
	private static String TAG = "GuangNaiGame";
	private void mPost() {
		retryCount++;
		PostData postData = new PostData();
		postData.execute(requestUrl, requestJson);
	}
	
	/*
	 * 传入  json请求串 和 请求url
	 * 通过回调返回服务器响应字符串
	 */
	public void getPostRetsult(String json,String url,PostUtilsListener listener){
		mListener = listener;
		requestJson = json;
		requestUrl = url;
		mLocalListener = new localListener() {
            @Override
            public void onlocalRet(String json) {
                // Trace: attempts 1 to 3 return empty and each schedules another. Attempt 4
                // returns with retryCount 4, which is greater than 3, so onRet receives the empty
                // string.
                if((json != null && !"".equals(json)) || retryCount > 3){//数据正常返回或者超出最大请求次数
                    Log.e(TAG, "请求结束!" + retryCount);
                    mListener.onRet(json);
                    retryCount = 0;
                }else {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() { //重新重复请求
                        @Override
                        public void run() {
                            // Each retry runs on a new Timer thread, so prepare is called once per
                            // thread and does not throw.
                            Looper.prepare();
                            Log.e(TAG,"服务器未正确响应,重试:" + retryCount);
                            mPost();
                            // The attempt answers on its own worker thread: cancelling ends this timer's thread.
                            timer.cancel();
                        }
                    }, 2000);//设置2秒后重复请求
                }
            }
        };
		mPost();
	}

	// 异步请求类
	 static class PostData extends AsyncTask<String, Void, String> {
		/**
		 * Delivers the body through mLocalListener before returning, so getPostRetsult must have
		 * set that listener first. Lines of the reply are joined with their line breaks dropped.
		 */
		public static String httpPost(String url, List<NameValuePair> params) {
			String json = "";
			String param = "";

			if (params != null) { // 从List里得到http请求参数
				param = URLEncodedUtils.format(params, "UTF-8");
			}
			HttpURLConnection conn = null;
			InputStreamReader in = null;

			try {
				URL realUrl = new URL(url);
				
				conn = (HttpURLConnection) realUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Charset", "utf-8");
				
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.writeBytes(param);
				out.flush();
				out.close();

				in = new InputStreamReader(conn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;

				while ((inputLine = buffer.readLine()) != null) {
					json += inputLine;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including an HTTP error status that makes getInputStream throw,
				// yields the empty string, which leads to a retry.
				json = "";
			} finally {
				if (conn != null) {
					conn.disconnect();
				}

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Runs on the AsyncTask worker thread, so onRet is called there and not on the main
			// thread.
			mLocalListener.onlocalRet(json);

			return json;
		}

		/**
		 * 将map参数转换成请求参数列表后发送POST请求
		 */
		public static String httpPost(String url, Map<String, String> map) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (map != null) {
				for (String key : map.keySet()) {
					pairs.add(new BasicNameValuePair(key, map.get(key)));
				}
			}
			return httpPost(url, pairs);
		}


		@Override
		protected String doInBackground(String... params) {
			String posturl = params[0];
			String postjson = params[1];

			// Only top-level keys are copied, and getString turns numbers and nested objects into
			// their text. If the JSON is invalid, the map keeps only what was read before the
			// error, possibly nothing, and the post is still sent.
			Map<String, String> mapparam = new HashMap<String, String>();
			JSONObject json;
			try {
				json = new JSONObject(postjson);
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = json.getString(key);
					mapparam.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "组装验证参数异常:" + e.toString());
			}

			return httpPost(posturl, mapparam);// 请求json串
		}
		
		/**
		 * The result is already delivered through the local listener inside httpPost, so nothing
		 * happens here.
		 */
		@Override
        protected void onPostExecute(String json) {
			
        }    
		
	}

    public abstract class localListener{//本地回调类
        public abstract void onlocalRet(String json);
    }
}
