/*
 * Stand-in for the torrent search site that GetHtml reads, which can't be reached from here.
 * Run: java stubs/SearchSite.java [port] [catalogue], then start the program with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>: requests come to it as a proxy, and it
 * routes on the path alone.
 *   GET /search/<query>             results page of the catalogue entries holding every word
 *   GET /torrent/<id>/<file>.torrent that entry's .torrent file, bencoded
 * The catalogue is tab-separated: name, seeders, leechers, bytes, uploaded, uploader.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class SearchSite {

	static List<String[]> catalogue;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		catalogue = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/catalogue.tsv")).stream()
				.filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", SearchSite::handle);
		server.start();
		System.out.println("Search site stand-in on port " + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getRawPath().split("/");
		String site = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (path.length == 3 && path[1].equals("search")) {
			String[] words = URLDecoder.decode(path[2], StandardCharsets.UTF_8).toLowerCase().trim().split("\\s+");
			StringBuilder page = new StringBuilder("<html><body><h2>Search results</h2><table id=\"SearchResults\">");
			for (int id = 0; id < catalogue.size(); id++) {
				String[] e = catalogue.get(id);
				if (matches(e[0].toLowerCase(), words)) {
					page.append("<tr><td><div><a class=\"DetLink\" href=\"/torrent/").append(id).append("\">").append(e[0])
							.append("</a></div><a href=\"").append(site).append(torrentPath(id, e))
							.append("\" title=\"Download this torrent\">DL</a><font class=\"detDesc\">Uploaded ").append(e[4])
							.append(", Size ").append(size(Long.parseLong(e[3]))).append(", ULed by ").append(e[5])
							.append("</font></td><td align=\"right\">").append(e[1]).append("</td><td align=\"right\">")
							.append(e[2]).append("</td></tr>");
				}
			}
			reply(ex, 200, "text/html", page.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (int id = 0; id < catalogue.size(); id++) {
			String[] e = catalogue.get(id);
			if (ex.getRequestURI().getRawPath().equals(torrentPath(id, e))) {
				// The info dictionary holds only length and name, while the BitTorrent metainfo
				// format also requires piece length and pieces in it, so this file carries no
				// piece hashes for the content.
				String name = e[0], announce = site + "/announce";
				String torrent = "d8:announce" + announce.length() + ":" + announce + "4:infod6:lengthi" + e[3]
						+ "e4:name" + name.getBytes(StandardCharsets.UTF_8).length + ":" + name + "ee";
				reply(ex, 200, "application/x-bittorrent", torrent.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
	}

	static boolean matches(String name, String[] words) {
		for (String word : words) {
			if (!name.contains(word)) {
				return false;
			}
		}
		return true;
	}

	static String torrentPath(int id, String[] entry) {
		return "/torrent/" + id + "/" + entry[0].replaceAll("[^A-Za-z0-9.-]", "_") + ".torrent";
	}

	static String size(long bytes) {
		return bytes >= 1L << 30 ? String.format("%.2f GiB", bytes / (double) (1L << 30))
				: String.format("%.2f MiB", bytes / (double) (1L << 20));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
