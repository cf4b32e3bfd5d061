// Stand-in for the app's news server (it can't be had here): a small HTTP server on a loopback
// port that serves a feed folder. The app's requests reach it through the JVM's proxy settings
// (http.proxyHost, http.proxyPort), so it answers by path whatever the host:
//   /inews_v3/get_news_xml.php      the folder's pointer.xml, naming the zip's path
//   /app_v3/feeds/news.zip          a zip of the folder's nine feeds, made at each request
//   /app_v2/get_news_xml_v3.php     the feed of ?catid=N, androidN.xml
//   /app_v2/home_screen_xml.php     androidhome.xml
//   anything else                   the folder's file of the path's last segment (images, pages)
// A file that is not in the folder answers 404.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NewsServer implements HttpHandler {

	public static final String[] FEEDS = { "androidhome.xml", "android1.xml", "android3.xml",
			"android4.xml", "android5.xml", "android6.xml", "android7.xml", "android8.xml",
			"android13.xml" };

	private final File folder;
	private HttpServer server;

	public NewsServer(File folder) {
		this.folder = folder;
	}

	/** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
	public NewsServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = null;
		if (path.equals("/inews_v3/get_news_xml.php")) {
			body = read("pointer.xml");
		} else if (path.equals("/app_v3/feeds/news.zip")) {
			body = zipOfFeeds();
		} else if (path.equals("/app_v2/get_news_xml_v3.php") && query != null) {
			body = read("android" + parameter(query, "catid") + ".xml");
		} else if (path.equals("/app_v2/home_screen_xml.php")) {
			body = read("androidhome.xml");
		} else {
			body = read(path.substring(path.lastIndexOf('/') + 1));
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static String parameter(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private byte[] read(String name) throws IOException {
		File file = new File(folder, name);
		return name.length() > 0 && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private byte[] zipOfFeeds() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String feed : FEEDS) {
			byte[] data = read(feed);
			if (data != null) {
				zip.putNextEntry(new ZipEntry(feed));
				zip.write(data);
				zip.closeEntry();
			}
		}
		zip.close();
		return bytes.toByteArray();
	}
}
