// Stand-in for the BiggiFi Play update server (UpdateInfo.UPDATE_SERVER_URI): a small static file
// server. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so requests come in
// absolute form; the URI's path is served from under the folder, e.g.
// http://updates.example/BiggiFiPlayUpdate/version_code.xml -> <folder>/BiggiFiPlayUpdate/version_code.xml.
package updateserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	/** args: folder, port */
	public static void main(String[] args) throws IOException {
		final File root = new File(args[0]);
		int port = Integer.parseInt(args[1]);

		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(root, path);
				if (file.isFile()) {
					byte[] data = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, data.length);
					OutputStream out = exchange.getResponseBody();
					out.write(data);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
						+ exchange.getResponseCode());
				exchange.close();
			}
		});
		server.start();
		System.out.println("Serving " + root.getAbsolutePath() + " on port " + port);
	}
}
