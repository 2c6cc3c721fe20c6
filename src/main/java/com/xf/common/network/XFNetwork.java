/*
 * Sends HTTP POST requests with the standard URL connection classes in three ways.
 * HttpPostForRequest puts the parameters in the query string and returns the body, or null on
 * failure. HttpPostForRequestJson writes a string body and lets exceptions reach the caller.
 * sendPost runs on a new thread and hands the result to a RespCallBack. The methods share no
 * state, and each joins response lines without line breaks.
 */
package com.xf.common.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

public class XFNetwork {

	/**
	 * 发送post请求，参数拼接在地址后
	 * @param path
	 *            后台地址
	 * @param parameterMap
	 *            请求参数
	 * @return 返回消息，失败时为 null
	 */
	public static String HttpPostForRequest(String path, Map<String, String> parameterMap) {
		String result = null;
		HttpURLConnection httpURLConnection = null;
		BufferedReader reader = null;
		try {

			// Builds the query from the map in its iteration order, inserting keys and values as
			// given: {a=1, b=2} may yield path?a=1&b=2; a null map throws NullPointerException,
			// which the catches below do not cover.
			Set<String> keys = parameterMap.keySet();
			int i = 0;
			for (String string : keys) {
				if (i == 0) {
					path += "?" + string + "=" + parameterMap.get(string);
				} else {
					path += "&" + string + "=" + parameterMap.get(string);
				}
				i += 1;
			}

			Log.i("Http", "Request url:" + path);
			URL url = new URL(path);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// 设置可输出
			httpURLConnection.setDoOutput(true);
			// 设置可输入
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			// 设置能否自动处理重定向
			httpURLConnection.setInstanceFollowRedirects(true);
			// No request body is written, so the server sees only the query parameters; an error
			// status makes getInputStream throw IOException, which leaves result null.
			httpURLConnection.connect();

			reader = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream(), "UTF-8"));
			StringBuffer buffer = new StringBuffer("");
			String str = "";

			while ((str = reader.readLine()) != null) {
				buffer.append(new String(str.getBytes()));
			}
			result = buffer.toString();

			Log.i("Http", "response:" + result);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return result;
	}
/**
	 * 发送post请求
	 * @param path
	 *            后台地址
	 * @param jsonstr
	 *            需要发送的内容
	 * @return 返回消息
	 * @throws Exception
	 */
	public static String HttpPostForRequestJson(String path, String jsonstr) throws Exception {
		URL url = new URL(path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Connect and read waits are each capped at five seconds; a timeout, an HTTP error status
		// or a bad URL propagates to the caller, while finally still disconnects.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try {
			connection.connect();
			OutputStream os = connection.getOutputStream();
			os.write(jsonstr.getBytes("UTF-8"));
			os.close();

			// 接收流
			InputStream is = connection.getInputStream();
			// The body is sent as UTF-8, but the reply is decoded with the platform default
			// charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			return sb.toString();
		} finally {
			connection.disconnect();
		}
	}
	
	/**
     * 在新线程中通过URLConnection发送post请求
     * 请求结果通过回调返回，失败时为空串
     */
    public static void sendPost(final String httpUrl, final String appkey, final String param, final RespCallBack callback) {
	    new Thread() {
	        public void run() {
		        // Starts empty and is reset to empty on any exception, so the callback cannot tell
		        // a failure from an empty reply.
		        String result = "";
		        PrintWriter out = null;
		        BufferedReader in = null;
		        try {
		            URL url = new URL(httpUrl);
		            URLConnection conn = url.openConnection();
            		// The appKey header is sent only when a key is given.
            		if(!TextUtils.isEmpty(appkey)) {
						conn.setRequestProperty("appKey", appkey);
            		}
		            // Enabling output makes an HTTP connection send a POST; only the connect wait
		            // has a five second limit, so reading can block this thread indefinitely.
		            conn.setDoOutput(true);
		            conn.setDoInput(true);
		            conn.setConnectTimeout(5000);
		            out = new PrintWriter(conn.getOutputStream());
		            out.print(param);
		            out.flush();
		            
		            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		            String line;
		            while ( (line = in.readLine()) != null) {
		                result += line;
		            }
		        }catch (Exception e) {
					e.printStackTrace();
					result = "";
		        } finally {
		            try{
		                if(out != null){
		                    out.close();
		                }
		                if(in != null){
		                    in.close();
		                }
		            } catch (IOException ex) {
		                ex.printStackTrace();
		            }
		        }
		        // The callback runs on this background thread, not the caller's, and it also runs
		        // after a failure.
		        if(callback != null)
		        	callback.execute(result);
	        }
	    }.start();
    }

}
