/*
 * Stand-in for the gateway device (the 2.4G/IR gateway on the LAN; it can't be had here).
 * A small UDP server on 127.0.0.1 that takes the app's pass-through request (request_id 4100, sent by
 * ControlBehavior.touchuanSend in 20-character datagrams), joins the pieces, acknowledges it with
 * {"result":{"request_id":4100,"code":0,...}} and, where the IR device would answer, sends the answer
 * frame back as {"request":{...,"arguments":{"ctr_bytes":0,"rssi":..,"info":"<hex frame>"}}} to the
 * sender's address. IR code matching (0x0015), library push (0x001D), IR code push/query
 * (0x1F07/0x1F05) and mapping push/query (0x1F09/0x1F0B) are kept in memory and answered from it.
 * Every pass-through request is recorded for checks.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A daemon thread receives UDP datagrams on the loopback port and joins each sender's pieces until
 * the braces balance. Only request_id 4100 is handled: the Info hex is decoded with a one-byte and
 * a two-byte command width, keeping whichever matches the length and sum check. The request is
 * recorded and acknowledged with code 0, or 1 when nothing decoded. The reply frames from answer
 * are then sent back, their command one above the request's. answer and the read accessors share
 * synchronized maps keyed by the upper-cased target id, and multi-packet pushes are gathered per
 * target and command.
 */
public class GatewayServer implements Closeable {
	/** One pass-through request as it arrived: its Info hex, the JSON request and the decoded frame. */
	public static class Touchuan {
		public final String info;
		public final JSONObject request;
		public final Frame frame;
		Touchuan(String info, JSONObject request, Frame frame) { this.info = info; this.request = request; this.frame = frame; }
		public String toString() { return info + " " + frame; }
	}

	/** A 2.4G frame (the fields of the app's Request2_4GEntity that go on the air). */
	public static class Frame {
		public String netId = "FF", sourceId = "FFFFFFFF", targetId = "FFFFFFFF";
		public int cmd, total, curr;
		public String channel = "", configType = "", result = "", data = "";
		public String toString() {
			return String.format("cmd=%04X src=%s dst=%s pkt=%d/%d ch=%s cfg=%s res=%s data=%s",
					cmd, sourceId, targetId, curr, total, channel, configType, result, data);
		}
	}

	/** Hex characters of data per answer packet when a reply is split. */
	private static final int PACKET_HEX = 64;
	/** Library code the matching answers with when none was chosen yet (111, the first of the list). */
	private static final String DEFAULT_MAKU = "006F";

	private final DatagramSocket socket;
	private final Thread thread;
	private final List<Touchuan> received = new CopyOnWriteArrayList<>();
	private final Map<SocketAddress, StringBuilder> pieces = new HashMap<>();
	private final Map<String, SortedMap<Integer, String>> packets = new HashMap<>();
	/** Device memory: "addr/position" → learned IR code, addr → library code, addr → mapping. */
	private final Map<String, String> bianma = new HashMap<>();
	private final Map<String, String> maku = new HashMap<>();
	private final Map<String, String> yingshe = new HashMap<>();

	public GatewayServer(int port) throws SocketException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		thread = new Thread(this::loop, "gateway-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() { return socket.getLocalPort(); }

	/** The pass-through requests received so far, oldest first. */
	public List<Touchuan> received() { return new ArrayList<>(received); }

	/** What the device holds: learned IR code of a position, the chosen library code, the mapping. */
	public synchronized String bianma(String addr, int position) { return bianma.get(key(addr) + "/" + position); }
	public synchronized String maku(String addr) { return maku.get(key(addr)); }
	public synchronized String yingshe(String addr) { return yingshe.get(key(addr)); }

	@Override
	public void close() {
		socket.close();
		try { thread.join(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	private void loop() {
		byte[] buf = new byte[4096];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				String json = join(p.getSocketAddress(), text);
				if (json != null) handle(json, p.getSocketAddress());
			} catch (Exception e) {
				if (!socket.isClosed()) e.printStackTrace();
			}
		}
	}

	/** Joins the 20-character pieces of one sender until the braces balance; returns the whole JSON. */
	private String join(SocketAddress from, String text) {
		if (text.startsWith("{\"request\"")) pieces.remove(from);
		StringBuilder sb = pieces.computeIfAbsent(from, k -> new StringBuilder());
		sb.append(text);
		int depth = 0;
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == '{') depth++;
			else if (sb.charAt(i) == '}') depth--;
		}
		if (depth != 0 || sb.indexOf("{") < 0) return null;
		pieces.remove(from);
		return sb.toString();
	}

	private void handle(String json, SocketAddress from) throws Exception {
		JSONObject request = JSON.parseObject(json).getJSONObject("request");
		if (request == null || request.getIntValue("request_id") != 4100) return;
		JSONObject args = request.getJSONObject("arguments");
		String info = args == null ? null : args.getString("Info");
		Frame frame = info == null ? null : decode(info);
		received.add(new Touchuan(info, request, frame));
		JSONObject result = new JSONObject(true);
		result.put("version", 1);
		result.put("serial_id", 0);
		result.put("request_id", 4100);
		result.put("ack", 0);
		result.put("code", frame == null ? 1 : 0);
		result.put("next", 0);
		result.put("from", "FFFFFFFF");
		result.put("to", "FFFFFFFF");
		send(Collections.singletonMap("result", result), from);
		if (frame == null) return;
		for (Frame answer : answer(frame)) {
			JSONObject a = new JSONObject(true);
			a.put("ctr_bytes", 0);
			a.put("rssi", "-45dBm");
			a.put("info", encode(answer, frame.cmd > 0xFF));
			JSONObject up = new JSONObject(true);
			up.put("request_id", 4100);
			up.put("ack", 0);
			up.put("arguments", a);
			send(Collections.singletonMap("request", up), from);
		}
	}

	private void send(Object message, SocketAddress to) throws Exception {
		byte[] data = JSON.toJSONString(message).getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, to));
	}

	/** What the IR device answers to one frame, after keeping what it was given. */
	private synchronized List<Frame> answer(Frame f) {
		String addr = key(f.targetId);
		List<Frame> out = new ArrayList<>();
		switch (f.cmd) {
			case 0x0015: { // matching: method 1B, channel 1B, info 1B, keyindex 1B, library code 2B
				String d = f.data;
				if (d.length() < 12) { out.add(reply(f, "01", "")); break; }
				// method 01 names the library; 00 (trying the remote) finds the one held, else the default
				String code = "01".equals(d.substring(0, 2)) ? d.substring(8, 12) : maku.getOrDefault(addr, DEFAULT_MAKU);
				maku.put(addr, code);
				out.add(reply(f, "00", d.substring(2, 4) + code));
				break;
			}
			case 0x0017: // library query: remote id 1B
				out.add(reply(f, "00", pad(f.data, 2) + maku.getOrDefault(addr, "FFFF")));
				break;
			case 0x001D: // library push: key index 1B, library code 2B
				if (f.data.length() >= 6) maku.put(addr, f.data.substring(2, 6));
				out.add(reply(f, f.data.length() >= 6 ? "00" : "01", ""));
				break;
			case 0x1F07: { // IR code push, position in channel, maybe in several packets
				String whole = collect(f);
				if (whole == null) break;
				bianma.put(addr + "/" + Integer.parseInt(f.channel, 16), whole);
				out.add(reply(f, "00", ""));
				break;
			}
			case 0x1F05: { // IR code query: position(1)
				String code = bianma.get(addr + "/" + Integer.parseInt(pad(f.data, 2), 16));
				if (code == null) out.add(reply(f, "01", ""));
				else out.addAll(split(f, code));
				break;
			}
			case 0x1F09: { // mapping push, maybe in several packets
				String whole = collect(f);
				if (whole == null) break;
				yingshe.put(addr, whole);
				out.add(reply(f, "00", ""));
				break;
			}
			case 0x1F0B: // mapping query
				out.addAll(split(f, yingshe.getOrDefault(addr, "")));
				break;
			default:
				break;
		}
		return out;
	}

	/** Keeps one packet of a multi-packet push; returns the joined data once all are there. */
	private String collect(Frame f) {
		if (f.total <= 1) return f.data;
		String k = key(f.targetId) + "/" + f.cmd;
		SortedMap<Integer, String> m = packets.computeIfAbsent(k, x -> new TreeMap<>());
		if (f.curr == 1) m.clear();
		m.put(f.curr, f.data);
		if (m.size() < f.total) return null;
		packets.remove(k);
		return String.join("", m.values());
	}

	/** The answer to a query, numbered 1..n in packets of PACKET_HEX characters. */
	private List<Frame> split(Frame f, String data) {
		List<Frame> out = new ArrayList<>();
		int n = Math.max(1, (data.length() + PACKET_HEX - 1) / PACKET_HEX);
		for (int i = 0; i < n; i++) {
			Frame r = reply(f, "00", data.substring(i * PACKET_HEX, Math.min(data.length(), (i + 1) * PACKET_HEX)));
			r.total = n;
			r.curr = i + 1;
			out.add(r);
		}
		return out;
	}

	private static Frame reply(Frame f, String result, String data) {
		Frame r = new Frame();
		r.netId = f.netId;
		r.sourceId = f.targetId;
		r.targetId = f.sourceId;
		r.cmd = f.cmd + 1;
		r.channel = f.channel;
		r.configType = f.configType;
		r.result = result;
		r.data = data;
		return r;
	}

	// ---- frame layout (as the app's TouchuanUtil.getinfo writes it and jiexiPeizhi reads it) ----
	// NetID 1B | SourceID 4B | TargetID 4B | Cmd 1B (2B above 0xFF) | Total_pktnum 1B | Curr_pktnum 1B
	// | Config_type 1B | Channel 1B | Offset 1B | Result 1B | data length 2B | Data | check 2B,
	// the check being the unsigned sum of all bytes before it, last 4 hex digits.

	/** Commands of two bytes this device knows; they settle a frame that reads right either way. */
	private static final Set<Integer> HIGH = new HashSet<>(Arrays.asList(0x1F05, 0x1F07, 0x1F09, 0x1F0B));

	/** The frame, or null when neither command width gives the right length and check. */
	static Frame decode(String hex) {
		Frame one = decode(hex, 2), two = decode(hex, 4);
		if (one != null && two != null) return HIGH.contains(two.cmd) ? two : one;
		return one != null ? one : two;
	}

	private static Frame decode(String hex, int cmdHex) {
		try {
			int p = 18 + cmdHex;
			if (hex.length() < p + 16) return null;
			int len = Integer.parseInt(hex.substring(p + 12, p + 16), 16) * 2;
			if (hex.length() != p + 16 + len + 4 || !check(hex.substring(0, hex.length() - 4)).equalsIgnoreCase(hex.substring(hex.length() - 4))) return null;
			Frame f = new Frame();
			f.netId = hex.substring(0, 2);
			f.sourceId = hex.substring(2, 10);
			f.targetId = hex.substring(10, 18);
			f.cmd = Integer.parseInt(hex.substring(18, p), 16);
			f.total = Integer.parseInt(hex.substring(p, p + 2), 16);
			f.curr = Integer.parseInt(hex.substring(p + 2, p + 4), 16);
			f.configType = hex.substring(p + 4, p + 6);
			f.channel = hex.substring(p + 6, p + 8);
			f.result = hex.substring(p + 10, p + 12);
			f.data = hex.substring(p + 16, p + 16 + len);
			return f;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The answer frame; its command has the width the app reads for the request it sent. */
	static String encode(Frame f, boolean high) {
		String s = (pad(f.netId, 2) + pad(f.sourceId, 8) + pad(f.targetId, 8) + hex(f.cmd, high ? 4 : 2)
				+ hex(f.total, 2) + hex(f.curr, 2) + pad(f.configType, 2) + pad(f.channel, 2) + "00"
				+ pad(f.result, 2) + hex(f.data.length() / 2, 4) + f.data).toUpperCase();
		return s + check(s);
	}

	private static String check(String hex) {
		int sum = 0;
		for (int i = 0; i + 1 < hex.length(); i += 2) sum += Integer.parseInt(hex.substring(i, i + 2), 16);
		return hex(sum, 4);
	}

	private static String hex(int v, int n) { return pad(Integer.toHexString(v), n).toUpperCase(); }

	private static String key(String addr) { return addr == null ? "" : addr.toUpperCase(); }

	/** Left-pads with 0 to n characters, or keeps the last n (the app's TouchuanUtil.puJianchaNum). */
	private static String pad(String s, int n) {
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < n) sb.insert(0, '0');
		return sb.substring(sb.length() - n);
	}
}
