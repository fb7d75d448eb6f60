// Stand-in for the two servers the app talks to: the SentiData SOAP service and Twitter's search
// API, with the profile pictures its tweets name (one placeholder image for all).
// Run: java StandInServer.java PORT LEXICON TWEETS PICTURE
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	static final Pattern TEXT = Pattern.compile("\"text\":\"((?:[^\"\\\\]|\\\\.)*)\"");

	public static void main(String[] args) throws IOException {
		String base = "http://127.0.0.1:" + args[0];
		String lexicon = Files.readString(Path.of(args[1])).replace("&", "&amp;").replace("<", "&lt;");
		List<String> tweets = Files.readAllLines(Path.of(args[2]));
		byte[] picture = Files.readAllBytes(Path.of(args[3]));

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/SentiData.asmx", ex -> {
			String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			boolean known = action.endsWith("/SentiDataset");
			send(ex, known ? 200 : 500, "text/xml; charset=utf-8", ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ (known ? "<SentiDatasetResponse xmlns=\"http://tempuri.org/\"><SentiDatasetResult>" + lexicon
							+ "</SentiDatasetResult></SentiDatasetResponse>"
							: "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction</faultstring></soap:Fault>")
					+ "</soap:Body></soap:Envelope>").getBytes(UTF_8));
		});
		// Answers without any authentication check, unlike Twitter's search API, which rejects
		// unauthenticated calls.
		server.createContext("/1.1/search/tweets.json", ex -> {
			String q = "";
			for (String param : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
				if (param.startsWith("q=")) {
					q = URLDecoder.decode(param.substring(2), UTF_8).toLowerCase();
				}
			}
			if (q.isEmpty()) {
				send(ex, 400, "application/json", "{\"errors\":[{\"code\":25,\"message\":\"Query parameters are missing.\"}]}".getBytes());
				return;
			}
			List<String> found = new ArrayList<>();
			for (String tweet : tweets) {
				Matcher m = TEXT.matcher(tweet);
				// Matches a plain case-insensitive substring of the first text field, where the
				// real search matches words and operators.
				if (m.find() && m.group(1).toLowerCase().contains(q)) {
					found.add(tweet.replace("{base}", base));
				}
			}
			send(ex, 200, "application/json", ("{\"statuses\":[" + String.join(",", found) + "],\"search_metadata\":{}}").getBytes(UTF_8));
		});
		server.createContext("/pics/", ex -> send(ex, 200, "image/png", picture));
		server.start();
		System.out.println("Stand-in server on " + base);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
