package mk.forward.orthocal.lite.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the trial server that GetExpirationDate asks
 * (http://trial.example:8888/orthocal_services/index.php/users/check_trial_expiration/<id>).
 * Like any licence server's stand-in it always refuses: it answers "0" (trial expired) for every
 * device id, never "1". It listens on this machine only; a hosts file given with
 * -Djdk.net.hosts.file points trial.example here.
 */
public class TrialServer implements HttpHandler {

	static final String PATH = "/orthocal_services/index.php/users/check_trial_expiration/";

	private final HttpServer server;

	public TrialServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String deviceId = exchange.getRequestURI().getPath().substring(PATH.length());
		byte[] body = "0".getBytes("UTF-8");
		System.out.println("trial server stand-in: refused device " + deviceId);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
