/*
 * STAND-IN for the ad offer-wall server that net.jalnedor.appdriver.sdk talks to; the real ad
 * server is not rebuilt. A JDK HttpServer on 127.0.0.1, port from the system property
 * dianjiang.ad.port (default 8090); the SDK finds it through AdPreferences.getBaseUrl (system
 * property dianjiang.ad.server, default 127.0.0.1:8090).
 *
 * URLs have the SDK's form /<v>.0.<SITE_ID><op>?<signed query>. It answers:
 *   l, ls  a page (pagenum, pagesize) of its 25 campaigns, in the <app> XML ResponseParser reads;
 *   a      an install report: recorded, answered <result><status>1</status><point>n</point></result>;
 *   p      the point notice: <Notification> with label "1" and <point> while reported installs are
 *          unpaid, label "0" otherwise;
 *   c      a click: recorded, answered with the campaign's landing page;
 *   /img/  a placeholder PNG; anything else a small HTML page.
 * Requests, clicks and installs are kept in memory for tests to read.
 */
package standin.ad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {

	public static final int CAMPAIGNS = 25;

	/** Every request, as "op?query". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Campaign ids of reported clicks and installs. */
	public static final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;
	private static int unpaidPoints;

	public static int port() {
		return Integer.getInteger("dianjiang.ad.port", 8090);
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		server.createContext("/", AdServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static String title(int id) {
		return "Campaign " + id;
	}

	public static int points(int id) {
		return id * 10;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (path.startsWith("/img/")) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, "image/png", png.toByteArray());
			return;
		}
		String op = path.replaceFirst("^/\\d+\\.0\\.\\d*", "");
		requests.add(op + "?" + ex.getRequestURI().getRawQuery());
		String body;
		if (op.equals("l") || op.equals("ls")) {
			body = page(base, Integer.parseInt(q.get("pagenum")), Integer.parseInt(q.get("pagesize")));
		} else if (op.equals("a")) {
			String id = q.get("campaign_id");
			installs.add(id);
			int granted = points(Integer.parseInt(id));
			synchronized (AdServer.class) {
				unpaidPoints += granted;
			}
			body = "<result><status>1</status><point>" + granted + "</point></result>";
		} else if (op.equals("p")) {
			synchronized (AdServer.class) {
				body = unpaidPoints > 0 ? "<Notification label=\"1\" url=\"\"><point>" + unpaidPoints + "</point></Notification>"
						: "<Notification label=\"0\" url=\"\"></Notification>";
				unpaidPoints = 0;
			}
		} else if (op.equals("c")) {
			clicks.add(q.get("campaign_id"));
			body = "<html><body><h1>" + title(Integer.parseInt(q.get("campaign_id"))) + "</h1></body></html>";
		} else {
			body = "<html><body>" + op + "</body></html>";
		}
		send(ex, body.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8", body.getBytes("UTF-8"));
	}

	/**
	 * Campaigns 1..CAMPAIGNS; odd ids are app installs (type 1), even ids web sign-ups (type 4).
	 */
	private static String page(String base, int pageNum, int pageSize) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apps>");
		for (int id = (pageNum - 1) * pageSize + 1; id <= Math.min(pageNum * pageSize, CAMPAIGNS); id++) {
			xml.append("<app><appName>").append(title(id)).append("</appName>")
					.append("<appSubInfo>Offer number ").append(id).append("</appSubInfo>")
					.append("<iconURL>").append(base).append("/img/icon").append(id).append(".png</iconURL>")
					.append("<pakName>com.example.offer").append(id).append("</pakName>")
					.append("<campaignID>").append(id).append("</campaignID>")
					.append("<campaignType>").append(id % 2 == 1 ? "1" : "4").append("</campaignType>")
					.append("<advertisement>").append(100 + id).append("</advertisement>")
					.append("<appStatus>0</appStatus>")
					.append("<appDetialImg>").append(base).append("/img/detail").append(id).append(".png</appDetialImg>")
					.append("<appPoint>").append(points(id)).append("</appPoint>")
					.append("<confirmPoint>").append(points(id)).append("</confirmPoint>")
					.append("<getConditions>&lt;b&gt;Install and open the app once.&lt;/b&gt;</getConditions>")
					.append("<appDetial>").append(title(id)).append(" is a sample offer.</appDetial>")
					.append("<appDownLoadURL>").append(base).append("/land/").append(id).append("</appDownLoadURL>")
					.append("<appSize>").append(id).append(".5MB</appSize>")
					.append("<mediaCurrency>Gold</mediaCurrency></app>");
		}
		return xml.append("</apps>").toString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
