/*
 * Sends each request on a new background thread as a UTF-8 form-encoded POST to NC.ADDRESS plus
 * the request path, then passes the result to the listener on the main thread. doRequest takes the
 * path and params from an SJKRequest and calls doPost, which calls post for the HTTP exchange. Any
 * exception becomes an error response with a fixed network message. The request path is passed
 * back as the name, so one listener can tell its calls apart.
 */
package cn.beltara.md.net.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.net.task.SJKRequest;
import com.beltara.md.net.task.SJKResponse;

/**
 * 网络请求基类：参数以 UTF-8 表单编码 POST 到服务器，应答在主线程交给监听者。
 */
public class NetBases {

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever worker thread
	 * finished.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	protected void doRequest(NetListenner listenner, SJKRequest request) {
		doPost(request.getPath(), listenner, NC.ADDRESS + request.getPath(), request.getParams());
	}

	/** 启动页的静默自动登录，与 doRequest 相同。 */
	protected void doRequest2(NetListenner listenner, SJKRequest request) {
		doRequest(listenner, request);
	}

	protected void doPost(final String name, final NetListenner listenner, final String url,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SJKResponse response;
				try {
					// Network failures and exceptions thrown while building the SJKResponse both
					// end up as the same error response.
					response = new SJKResponse(post(url, params));
				} catch (Exception e) {
					response = SJKResponse.error("网络连接失败，请检查网络");
				}
				final SJKResponse res = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only the exact code "0000" counts as success; a null code or any other
						// value goes to onConnectionError.
						if ("0000".equals(res.getCode())) {
							listenner.onConnectionRecieveData(name, res);
						} else {
							listenner.onConnectionError(name, res);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs are joined as key=value with '&' between them, in the map's iteration order; an
		// empty map sends an empty body.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// URLEncoder.encode rejects null strings, so every key and value here must be
			// non-null; enCodeMap drops null values for this reason.
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect attempt gives up after 10 s and each read after 20 s; either timeout throws
		// and becomes the network-error response.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// A 4xx or 5xx status makes getInputStream throw, so such replies also become the
		// network-error response.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies 4096-byte chunks until read returns -1 at end of stream, then decodes the whole
		// body once as UTF-8.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/** 把旧接口的 JSON 参数转成表单参数。 */
	protected Map<String, String> enCodeMap(JSONObject json) {
		// LinkedHashMap keeps the JSON key order in the form body. Null values are skipped, and
		// every other value is sent as its toString text, e.g. the number 5 becomes "5".
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> e : json.entrySet()) {
			if (e.getValue() != null) {
				map.put(e.getKey(), e.getValue().toString());
			}
		}
		return map;
	}
}
