/*
 * 代替平台后台（NC.ADDRESS 的 api.store.example 与上传用的 https 地址）的测试桩服务器。
 * 在测试进程内启动，监听本机的临时端口：http 经 http.proxyHost/http.proxyPort 直达，
 * https 经 https.proxyHost/https.proxyPort 的 CONNECT 隧道到达其 HttpsServer。
 * 数据保存在内存中，由 seed.json 初始化，每个接口都按数据计算应答并修改数据。
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {

	/** 短信验证码的有效期 */
	static final long SMS_VALID_MS = 5 * 60 * 1000;

	private static StubServer instance;

	private final InetAddress loopback = InetAddress.getLoopbackAddress();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Function<String, byte[]>> gets = new ConcurrentHashMap<String, Function<String, byte[]>>();
	private final AtomicInteger fileNo = new AtomicInteger();
	private final Random random = new Random();
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private JSONObject state;

	/** 每个 JVM 只启动一次，并让 http/https 代理设置指向它。 */
	public static synchronized StubServer get() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("桩服务器无法启动", e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(instance.http.getAddress().getPort()));
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(instance.tunnel.getLocalPort()));
		}
		return instance;
	}

	private StubServer() throws Exception {
		reset();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this::serve);
		https.setExecutor(pool);
		https.start();
		tunnel = new ServerSocket(0, 50, loopback);
		pool.execute(() -> {
			while (true) {
				try {
					Socket client = tunnel.accept();
					pool.execute(() -> connect(client));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	/** 服务器证书：构建时 keytool 生成的 shop.p12，也是测试进程信任的证书库。 */
	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/shop.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, password);
		// 须用 "TLS"（Robolectric 下为 Conscrypt），"SunJSSE" 的在这里会被悄悄断开
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** 各业务的接口都在这里注册。 */
	private void register() {
		// 上传的图片原样送回；种子数据里的商品、品牌图片以按名字着色的纯色图代替
		get("/img/", name -> files.containsKey(name) ? files.get(name) : png(name.hashCode() & 0xffffff));
		Accounts.register(this);
		Registration.register(this);
		Catalogue.register(this);
		Supply.register(this);
		Goods.register(this);
		Orders.register(this);
		Income.register(this);
		Sales.register(this);
		ShopOrder.register(this);
		Shop.register(this);
	}

	/** 从 seed.json 重新载入数据，清空上传的文件，重新注册接口。 */
	public synchronized void reset() {
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("无法读取 seed.json", e);
		}
		state.put("sms", new JSONObject());
		files.clear();
		handlers.clear();
		gets.clear();
		register();
	}

	public JSONObject state() {
		return state;
	}

	public void handle(String path, Handler h) {
		handlers.put(path, h);
	}

	/** path 的下一次请求以 HTTP 500 失败（应用里的网络错误），之后照常应答。 */
	public void failOnce(String path) {
		Handler real = handlers.get(path);
		AtomicInteger calls = new AtomicInteger();
		handle(path, p -> {
			if (calls.getAndIncrement() == 0) {
				throw new IllegalStateException("断网");
			}
			return real.handle(p);
		});
	}

	/** path 的应答等到 latch 打开（最多 10 秒）才送出。 */
	public void hold(String path, CountDownLatch latch) {
		Handler real = handlers.get(path);
		handle(path, p -> {
			try {
				latch.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return real.handle(p);
		});
	}

	/** GET 请求：路径以 prefix 开头时，把其后的部分交给 f，得到要送回的文件（null 为 404）。 */
	public void get(String prefix, Function<String, byte[]> f) {
		gets.put(prefix, f);
	}

	/** 一张 24×24 的纯色 PNG 图片。 */
	public static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 24; y++) {
				raw.write(0);
				for (int x = 0; x < 24; x++) {
					raw.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			byte[] buf = new byte[4096];
			byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { 0, 0, 0, 24, 0, 0, 0, 24, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", idat);
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		out.write(int4(data.length));
		out.write(type.getBytes(StandardCharsets.ISO_8859_1));
		out.write(data);
		out.write(int4((int) crc.getValue()));
	}

	private static byte[] int4(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/** 发给该手机号的最后一条验证码，没有时为 null。 */
	public synchronized String smsCode(String phone) {
		JSONObject sms = state.getJSONObject("sms").getJSONObject(phone);
		return sms == null ? null : sms.getString("code");
	}

	/** 向手机号发送一条 4 位随机验证码（打印在服务器日志上），返回该验证码。 */
	public synchronized String sendSms(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		JSONObject sms = new JSONObject();
		sms.put("code", code);
		sms.put("time", System.currentTimeMillis());
		state.getJSONObject("sms").put(phone, sms);
		System.out.println("[stub-server] 短信 " + phone + " 验证码 " + code);
		return code;
	}

	/** 校验并用掉发给手机号的验证码。 */
	public synchronized void checkSms(String phone, String code) throws Refusal {
		JSONObject sms = state.getJSONObject("sms").getJSONObject(phone);
		if (code == null || code.isEmpty()) {
			throw new Refusal("1001", "验证码不能为空");
		}
		if (sms == null || !code.equals(sms.getString("code"))) {
			throw new Refusal("1006", "验证码错误");
		}
		if (System.currentTimeMillis() - sms.getLongValue("time") > SMS_VALID_MS) {
			throw new Refusal("1007", "验证码已过期，请重新获取");
		}
		state.getJSONObject("sms").remove(phone);
	}

	/** 门店 store_id 的数据。 */
	public synchronized JSONObject store(String storeId) throws Refusal {
		if (storeId == null || storeId.isEmpty()) {
			throw new Refusal("1001", "门店ID不能为空");
		}
		JSONArray stores = state.getJSONArray("stores");
		for (int i = 0; i < stores.size(); i++) {
			if (storeId.equals(stores.getJSONObject(i).getString("store_id"))) {
				return stores.getJSONObject(i);
			}
		}
		throw new Refusal("1002", "门店不存在");
	}

	/** 保存一张图片，返回服务器送回它的地址。 */
	public String saveImage(byte[] bytes) {
		String name = fileNo.incrementAndGet() + ".jpg";
		files.put(name, bytes);
		return "http://api.store.example/store/img/" + name;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			// 经代理时请求行是完整地址，只看路径；去掉 NC.ADDRESS 的 "/store" 得到应用的接口路径
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/store/")) {
				path = path.substring("/store".length());
			}
			byte[] body = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file = null;
				for (Map.Entry<String, Function<String, byte[]>> g : gets.entrySet()) {
					if (path.startsWith(g.getKey())) {
						file = g.getValue().apply(path.substring(g.getKey().length()));
					}
				}
				send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
				return;
			}
			Handler h = handlers.get(path);
			if (h == null) {
				System.out.println("[stub-server] 没有接口 " + path);
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			JSONObject reply = new JSONObject();
			String text;
			synchronized (this) {
				try {
					Object data = h.handle(params);
					reply.put("code", "0000");
					reply.put("msg", "成功");
					reply.put("data", data);
				} catch (Refusal r) {
					reply.put("code", r.code);
					reply.put("msg", r.getMessage());
				}
				text = reply.toJSONString();
			}
			System.out.println("[stub-server] " + path + " " + reply.getString("code") + " " + reply.getString("msg"));
			send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	/** multipart/form-data：文件部分保存后以其地址作为参数值。 */
	private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(b, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) {
				break;
			}
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, delimiter, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
			Matcher name = PART_NAME.matcher(head);
			if (name.find()) {
				params.put(name.group(1), head.contains("filename=") ? saveImage(content)
						: new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (b[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** CONNECT 隧道：读完请求头，应答 200，然后在客户端与 HttpsServer 之间双向转发。 */
	private void connect(Socket client) {
		try {
			InputStream in = client.getInputStream();
			for (int n = 0, c; n < 4 && (c = in.read()) >= 0;) {
				n = c == '\r' || c == '\n' ? n + 1 : 0;
			}
			// Unlike a standard HTTP CONNECT proxy, which opens the tunnel to the host and port
			// named in the request line, this one reads that head only to skip it and always
			// connects to its own HttpsServer. Every https host reached through the
			// https.proxyHost setting is therefore answered by this server, using the shop.p12
			// certificate.
			Socket server = new Socket(loopback, https.getAddress().getPort());
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			AtomicInteger open = new AtomicInteger(2);
			pool.execute(() -> pipe(server, client, open));
			pipe(client, server, open);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to, AtomicInteger open) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) >= 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
			if (open.decrementAndGet() > 0) {
				return;
			}
		} catch (IOException e) {
			// 一端已断开
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// 已关闭
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}
}
