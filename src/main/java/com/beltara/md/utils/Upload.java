/*
 * Sends one multipart/form-data POST and reads the whole response body back as a UTF-8 string.
 * Text fields are written first, then the FileItem parts, and every part is delimited by a random
 * boundary. Both maps must be non-null. A network failure or an HTTP error status surfaces as
 * IOException from getInputStream.
 */
package com.beltara.md.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import cn.beltara.md.bean.FileItem;

/**
 * multipart/form-data 上传，返回服务器应答。
 */
public class Upload {

	public static String upload(String url, Map<String, String> params, Map<String, FileItem> fileParams)
			throws IOException {
		// A random UUID as the boundary makes a clash with field or file bytes unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The same boundary must appear in this header and between the parts, or the server cannot
		// split the body.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, FileItem> e : fileParams.entrySet()) {
			FileItem file = e.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getMimeType()
					+ "\r\n\r\n").getBytes("UTF-8"));
			// File bytes are written raw, not re-encoded, and are followed by CRLF before the next
			// boundary.
			out.write(file.getContent());
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" marks the last part.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		// The body must be complete and closed before getInputStream, which completes the request
		// and waits for the reply.
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
