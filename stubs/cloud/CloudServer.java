/*
 * Stand-in for the vendor's cloud control server (it commands the gateways and can't be had here).
 * A small HTTP(S) server answering the endpoints the app calls under /edService/ with the envelope
 * {"code","message","data"}; its state lives in memory, seeded from stubs/cloud/seed.json, so what the
 * app adds, changes or deletes is what the next read returns. Every request is recorded for checks.
 * It parses request lines itself because the app sends raw '{', '"' and ',' in query strings.
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ServerSocketFactory;

public class CloudServer {
	/** One request as it arrived: path (below the host) and its decoded parameters. */
	public static class Req {
		public final String path;
		public final Map<String, String> params;
		Req(String path, Map<String, String> params) { this.path = path; this.params = params; }
		public String toString() { return path + " " + params; }
	}

	public final List<Req> requests = new CopyOnWriteArrayList<>();
	public JSONObject state;
	private final Map<String, String> tokens = new HashMap<>();   // token -> phone
	private final ServerSocket server;
	private int nextId = 1000;
	/** File served for the update check's download: its version and bytes. */
	public String latestVersion = "4.5.8.0";
	public byte[] apk = "APK".getBytes(StandardCharsets.UTF_8);

	public CloudServer(String seedFile, int port) throws IOException {
		this(seedFile, ServerSocketFactory.getDefault().createServerSocket(port, 50, InetAddress.getLoopbackAddress()));
	}

	public CloudServer(String seedFile, ServerSocket socket) throws IOException {
		state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		server = socket;
		Thread t = new Thread(this::acceptLoop, "cloud-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int port() { return server.getLocalPort(); }

	public void close() throws IOException { server.close(); }

	/** Requests whose path ends with the given action name, e.g. "deviceControl.action". */
	public List<Req> calls(String action) {
		List<Req> out = new ArrayList<>();
		for (Req r : requests) if (r.path.endsWith(action)) out.add(r);
		return out;
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				new Thread(() -> serve(s)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) return;
			String[] parts = line.split(" ");
			int length = 0;
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty()) {
				if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
			}
			byte[] body = in.readNBytes(length);
			// the JDK's HttpURLConnection sends a raw space (a once timer's conf time) inside the target
			String target = line.substring(parts[0].length() + 1, line.lastIndexOf(' '));
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = new LinkedHashMap<>();
			parse(q < 0 ? "" : target.substring(q + 1), params);
			parse(new String(body, StandardCharsets.UTF_8), params);
			requests.add(new Req(path, params));
			byte[] out;
			String type = "application/json;charset=utf-8";
			if (path.endsWith(".apk")) {
				out = apk;
				type = "application/vnd.android.package-archive";
			} else {
				Object reply;
				synchronized (this) { reply = handle(path, params); }
				out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
			}
			OutputStream os = sock.getOutputStream();
			os.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			os.write(out);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}

	private static void parse(String query, Map<String, String> into) {
		for (String kv : query.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e);
			String v = e < 0 ? "" : kv.substring(e + 1);
			try { v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8"); } catch (Exception ignored) { }
			into.put(k, v);
		}
	}

	private static JSONObject reply(int code, String message, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("code", code);
		r.put("message", message);
		r.put("data", data);
		return r;
	}

	private static JSONObject ok(Object data) { return reply(0, "成功", data); }

	private JSONObject project(Map<String, String> p) {
		String id = p.containsKey("projectid") ? p.get("projectid") : p.get("proid");
		return id == null ? null : state.getJSONObject("projects").getJSONObject(id);
	}

	/** The room with this id in any project, with the project it belongs to. */
	private JSONObject[] house(String houseId) {
		JSONObject projects = state.getJSONObject("projects");
		for (String pid : projects.keySet()) {
			for (Object o : projects.getJSONObject(pid).getJSONArray("houses")) {
				JSONObject h = (JSONObject) o;
				if (String.valueOf(h.getIntValue("houseid")).equals(houseId)) return new JSONObject[]{projects.getJSONObject(pid), h};
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray list, String key, Object value) {
		if (list == null) return null;
		for (Object o : list) {
			JSONObject j = (JSONObject) o;
			if (String.valueOf(j.get(key)).equalsIgnoreCase(String.valueOf(value))) return j;
		}
		return null;
	}

	Object handle(String path, Map<String, String> p) {
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (action.equals("getversions.action")) {
			JSONObject v = new JSONObject(true);
			v.put("version", latestVersion);
			v.put("message", "新版本");
			v.put("url", "edzk_" + latestVersion + ".apk");
			return v;
		}
		if (action.equals("login.action")) return login(p);
		String token = p.get("token");
		if (token == null || !tokens.containsKey(token)) return reply(15, "登录已过期，请重新登录", null);
		JSONObject pr = project(p);
		switch (action) {
			case "getHouse.action":
			case "getHouseByProjectAndPosition.action": {
				JSONArray list = new JSONArray();
				for (Object o : pr.getJSONArray("houses")) {
					JSONObject h = (JSONObject) o;
					JSONObject r = new JSONObject(true);
					r.put("houseid", h.get("houseid"));
					r.put("housename", h.get("housename"));
					JSONObject pos = find(pr.getJSONArray("positions"), "positionId", h.get("positionId"));
					r.put("position", pos == null ? null : pos.getString("positionName"));
					list.add(r);
				}
				JSONObject d = new JSONObject();
				d.put("house", list);
				return ok(d);
			}
			case "getAllDevices.action": {
				JSONObject h = house(p.get("houseid"))[1];
				JSONObject d = new JSONObject(true);
				d.put("address", h.get("address"));
				d.put("devices", h.get("devices"));
				return ok(d);
			}
			case "queryState.action": {
				JSONArray list = new JSONArray();
				for (Object o : house(p.get("houseid"))[1].getJSONObject("devices").getJSONArray("actor")) {
					JSONObject a = (JSONObject) o;
					JSONObject r = new JSONObject(true);
					r.put("addr", a.get("address"));
					r.put("states", a.get("state"));
					list.add(r);
				}
				return ok(list);
			}
			case "deviceControl.action":
				return control(p);
			case "getFaultRecords.action": {
				boolean history = "1".equals(p.get("history"));
				JSONArray list = new JSONArray();
				for (Object o : pr.getJSONArray("faults")) {
					JSONObject f = (JSONObject) o;
					if (history == (f.get("fix_time") != null)) list.add(f);
				}
				return ok(list);
			}
			case "closeFaultRecord.action": {
				JSONObject f = find(pr.getJSONArray("faults"), "id", p.get("faultid"));
				if (f == null) return reply(1, "故障不存在", null);
				f.put("fix_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				f.put("fix_method", p.get("fixmethod"));
				return ok(null);
			}
			case "getAlertPhones.action":
				return ok(pr.getString("phones"));
			case "setAlertPhones.action":
				pr.put("phones", p.get("phones"));
				return ok(null);
			case "getPublicTimers.action":
				return ok(pr.getJSONArray("timers"));
			case "getLocalPublicTimers.action":
				return ok(pr.getJSONArray("localTimers"));
			case "addPublicTimer.action": {
				JSONObject t = new JSONObject(true);
				t.put("id", nextId++);
				t.put("name", p.get("name"));
				t.put("enable", 1);
				t.put("conf", p.get("conf"));
				pr.getJSONArray("timers").add(t);
				return ok(null);
			}
			case "modifyPublicTimer.action": {
				JSONObject t = find(pr.getJSONArray("timers"), "id", p.get("id"));
				if (t == null) return reply(1, "定时器不存在", null);
				t.put("name", p.get("name"));
				t.put("conf", p.get("conf"));
				return ok(null);
			}
			case "removePublicTimer.action":
				pr.getJSONArray("timers").remove(find(pr.getJSONArray("timers"), "id", p.get("id")));
				return ok(null);
			case "setPublicTimerEnable.action":
			case "setLocalPublicTimerEnable.action": {
				String list = action.startsWith("setLocal") ? "localTimers" : "timers";
				JSONObject t = find(pr.getJSONArray(list), "id", p.get("id"));
				if (t == null) return reply(1, "定时器不存在", null);
				t.put("enable", Integer.parseInt(p.get("enable")));
				return ok(null);
			}
			case "getPublicScenes.action":
				return ok(scenes(pr));
			case "addPublicScene.action": {
				if (find(pr.getJSONArray("scenes"), "sceneName", p.get("name")) != null) return reply(1, "场景名称已存在", null);
				JSONObject s = new JSONObject(true);
				int id = nextId++;
				s.put("sceneID", id);
				s.put("sceneName", p.get("name"));
				s.put("spare1", String.format("C%07X", id));
				s.put("detail", new JSONArray());
				pr.getJSONArray("scenes").add(s);
				return ok(scenes(pr));
			}
			case "modifyPublicScene.action": {
				JSONObject s = find(pr.getJSONArray("scenes"), "sceneID", p.get("id"));
				if (s == null) return reply(1, "场景不存在", null);
				s.put("sceneName", p.get("name"));
				return ok(scenes(pr));
			}
			case "deletePublicScene.action": {
				JSONObject s = find(pr.getJSONArray("scenes"), "sceneID", p.get("id"));
				if (s == null) return reply(1, "场景不存在", null);
				if (!s.getJSONArray("detail").isEmpty()) {
					JSONArray houses = new JSONArray();
					for (Object o : s.getJSONArray("detail")) houses.add(((JSONObject) o).getString("housename"));
					JSONObject d = new JSONObject();
					d.put("houses", houses);
					return reply(25, "场景正在使用", d);
				}
				pr.getJSONArray("scenes").remove(s);
				return ok(null);
			}
			case "getPublicSceneDetail.action": {
				JSONObject s = find(pr.getJSONArray("scenes"), "sceneID", p.get("id"));
				JSONObject d = new JSONObject();
				d.put("scenes", s == null ? null : s.getJSONArray("detail"));
				return ok(d);
			}
			case "getPositions.action": {
				JSONArray list = new JSONArray();
				for (Object o : pr.getJSONArray("positions")) {
					JSONObject r = new JSONObject(true);
					r.putAll((JSONObject) o);
					r.put("projectId", Integer.parseInt(p.get("projectid")));
					list.add(r);
				}
				return ok(list);
			}
			case "addPosition.action": {
				if (find(pr.getJSONArray("positions"), "positionName", p.get("name")) != null) return reply(1, "位置已存在", null);
				JSONObject w = new JSONObject(true);
				w.put("positionId", nextId++);
				w.put("positionName", p.get("name"));
				pr.getJSONArray("positions").add(w);
				return ok(null);
			}
			case "reNamePosition.action": {
				JSONObject w = find(pr.getJSONArray("positions"), "positionId", p.get("positionid"));
				if (w == null) return reply(1, "位置不存在", null);
				w.put("positionName", p.get("name"));
				return ok(null);
			}
			case "deletePosition.action": {
				pr.getJSONArray("positions").remove(find(pr.getJSONArray("positions"), "positionId", p.get("positionid")));
				for (Object o : pr.getJSONArray("houses")) {
					JSONObject h = (JSONObject) o;
					if (String.valueOf(h.get("positionId")).equals(p.get("positionid"))) h.put("positionId", null);
				}
				return ok(null);
			}
			case "addHousePosition.action": {
				JSONObject h = find(pr.getJSONArray("houses"), "houseid", p.get("houseid"));
				if (h == null || find(pr.getJSONArray("positions"), "positionId", p.get("positionid")) == null)
					return reply(1, "房间或位置不存在", null);
				h.put("positionId", Integer.parseInt(p.get("positionid")));
				return ok(null);
			}
			case "getPublicSensors.action": {
				JSONObject d = new JSONObject();
				d.put("sensors", pr.getJSONArray("sensors"));
				return ok(d);
			}
			case "hujiao.action": {
				JSONObject gw = null;
				for (Object po : state.getJSONObject("projects").values())
					for (Object o : ((JSONObject) po).getJSONArray("houses"))
						if (p.get("address") != null && p.get("address").equalsIgnoreCase(((JSONObject) o).getString("address"))) gw = (JSONObject) o;
				if (gw == null) return reply(1, "网关不在线", null);
				pendingCalls.add(p.get("uId"));
				return ok(null);
			}
			case "receiveMsg.action": {
				if (!pendingCalls.remove(p.get("uId"))) return ok(null);
				JSONObject d = new JSONObject(true);
				d.put("uId", p.get("uId"));
				d.put("msg", "ok");
				return ok(d);
			}
			default:
				return reply(404, "未知接口 " + action, null);
		}
	}

	private final Set<String> pendingCalls = new HashSet<>();

	private JSONObject login(Map<String, String> p) {
		JSONObject user = find(state.getJSONArray("users"), "phone", p.get("phone"));
		if (user == null) return reply(2, "用户不存在", null);
		if (!user.getString("password").equals(p.get("password"))) return reply(3, "密码错误", null);
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.getString("phone"));
		JSONArray projects = new JSONArray();
		for (Object id : user.getJSONArray("projects")) {
			JSONObject r = new JSONObject(true);
			r.put("projectid", id);
			r.put("projectname", state.getJSONObject("projects").getJSONObject(String.valueOf(id)).getString("projectname"));
			projects.add(r);
		}
		JSONObject d = new JSONObject(true);
		d.put("userid", user.get("userid"));
		d.put("token", token);
		d.put("projects", projects);
		return ok(d);
	}

	/** Makes every token given so far invalid, so the next call gets code 15. */
	public synchronized void expireTokens() { tokens.clear(); }

	private static JSONObject scenes(JSONObject pr) {
		JSONArray list = new JSONArray();
		for (Object o : pr.getJSONArray("scenes")) {
			JSONObject s = (JSONObject) o;
			JSONObject r = new JSONObject(true);
			r.put("sceneID", s.get("sceneID"));
			r.put("sceneName", s.get("sceneName"));
			r.put("spare1", s.get("spare1"));
			list.add(r);
		}
		JSONObject d = new JSONObject();
		d.put("scenes", list);
		return d;
	}

	/** deviceControl: sets the state of the addressed channel(s), as the gateway would report it back. */
	private JSONObject control(Map<String, String> p) {
		String type = p.get("type");
		String status = p.get("status");
		if ("7".equals(type)) {
			JSONObject pr = project(p);
			if (pr == null || find(pr.getJSONArray("scenes"), "spare1", p.get("address")) == null) return reply(1, "场景不存在", null);
			return ok(null);
		}
		JSONObject[] ph = house(p.get("houseid"));
		if (ph == null) return reply(1, "房间不存在", null);
		JSONObject devices = ph[1].getJSONObject("devices");
		JSONArray actors = devices.getJSONArray("actor");
		String padded = status == null ? null : String.format("%8s", status).replace(' ', '0').toUpperCase(Locale.ROOT);
		String address = p.get("address");
		String deviceid = p.get("deviceid");
		JSONObject a = address != null ? find(actors, "address", address) : find(actors, "realID", deviceid);
		if (a != null) {
			// a multi-channel device (RGB) takes one byte on its channel: 4 red, 3 green, 2 blue, 1 brightness
			// (the app leaves out channel 1); a curtain (1014) keeps its angle (101 + step) in byte 3, its opening in byte 4
			String ch = p.get("channel");
			String kind = a.getString("actuatorTypeID");
			if (ch == null && "1013".equals(kind)) ch = "1";
			if (ch == null && "1014".equals(kind) && status != null && status.length() <= 2) {
				int v = Integer.parseInt(status, 16);
				ch = v >= 0x65 && v <= 0xC8 ? "2" : "1";
			}
			if (ch != null && status != null && status.length() <= 2) {
				String old = String.format("%8s", a.getString("state") == null ? "" : a.getString("state")).replace(' ', '0');
				int at = (4 - Integer.parseInt(ch)) * 2;
				padded = (old.substring(0, at) + padded.substring(6) + old.substring(at + 2)).toUpperCase(Locale.ROOT);
			}
			a.put("state", padded);
			return ok(null);
		}
		JSONObject g = address != null ? find(devices.getJSONArray("group"), "address", address) : find(devices.getJSONArray("group"), "realID", deviceid);
		JSONObject ar = address != null ? find(devices.getJSONArray("area"), "spare1", address) : null;
		JSONObject sc = address != null ? find(devices.getJSONArray("scene"), "spare1", address) : null;
		if (g == null && ar == null && sc == null) return reply(1, "设备不存在", null);
		for (Object o : actors) {
			JSONObject x = (JSONObject) o;
			if (g != null && String.valueOf(g.get("realID")).equals(x.getString("actuatorGroupID"))) x.put("state", padded);
			if (ar != null && String.valueOf(ar.get("realID")).equals(x.getString("areaID"))) x.put("state", padded);
		}
		return ok(null);
	}

	/** Runs the stand-in alone: java cloud.CloudServer seed.json port */
	public static void main(String[] args) throws Exception {
		CloudServer s = new CloudServer(args.length > 0 ? args[0] : "stubs/cloud/seed.json", args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("cloud stand-in on port " + s.port());
		Thread.currentThread().join();
	}
}
