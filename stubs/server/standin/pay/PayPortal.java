package standin.pay;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/*
 * Stand-in for the billing portal that the payment SDK's dialog (com.dorrevik.net.payment.DorrevikPayment)
 * opens; the billing service itself is not rebuilt. HTTP on 127.0.0.1, port dianjiang.pay.port (8091);
 * the client finds it through dianjiang.pay.portal (http://127.0.0.1:8091/pay).
 * It takes no payment: every /pay request is redirected to the SDK's redirect address (the bakurl
 * parameter, djpayment://success) with status=unpaid and no transaction. Only a test's own call to
 * answerPaid(true) makes it redirect with status=success, the order, the money and a transaction id.
 */
public class PayPortal {

	/** The query strings of the payment pages asked for, in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer http;
	private static volatile boolean paid;
	private static int transactions;

	public static synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
				Integer.getInteger("dianjiang.pay.port", 8091)), 0);
		http.createContext("/pay", PayPortal::handle);
		http.start();
	}

	public static synchronized void stop() {
		http.stop(0);
		paid = false;
		requests.clear();
	}

	/** For tests only: from now on every payment is answered as paid (or again as unpaid). */
	public static void answerPaid(boolean yes) {
		paid = yes;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		requests.add(query);
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String kv : query == null ? new String[0] : query.split("&"))
			if (kv.indexOf('=') > 0)
				p.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		String order = URLEncoder.encode(String.valueOf(p.get("eif")), "UTF-8");
		String back = p.get("bakurl") + "?order=" + order;
		if (paid) {
			synchronized (PayPortal.class) {
				back += "&status=success&money=" + URLEncoder.encode(String.valueOf(p.get("money")), "UTF-8")
						+ "&transaction_id=T" + (++transactions);
			}
		} else {
			back += "&status=unpaid";
		}
		ex.getResponseHeaders().set("Location", back);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}
}
