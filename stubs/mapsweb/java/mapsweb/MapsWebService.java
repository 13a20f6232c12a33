/*
 * Stand-in for Google's geocoding and directions web services, which can't be reached here. A
 * small HTTP server on 127.0.0.1: the app's own URLs reach it through the JVM's http.proxyHost
 * and http.proxyPort settings. It geocodes from stubs/mapsweb/places.tsv and answers a route
 * request with a route computed from the two points it is given.
 */
package mapsweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapsWebService {
	private final Map<String, String[]> places = new LinkedHashMap<String, String[]>();
	private final HttpServer server;

	/** Starts on a free port of 127.0.0.1; the places file is read from the project's folder. */
	public MapsWebService() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/mapsweb/places.tsv"))) {
			String[] place = line.split("\t");
			if (!line.startsWith("#") && place.length == 4) {
				places.put(place[0].toLowerCase(Locale.ROOT), place);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/maps/api/geocode/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, geocode(query(exchange).get("address")));
			}
		});
		server.createContext("/maps/api/directions/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				answer(exchange, directions(query.get("origin"), query.get("destination")));
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Every place whose name starts with the address, ranked: the exact name comes first. */
	private JSONObject geocode(String address) {
		List<JSONObject> results = new ArrayList<JSONObject>();
		// A missing or blank address gives ZERO_RESULTS here; Google's service answers a missing
		// address with INVALID_REQUEST.
		String name = address == null ? "" : address.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
		try {
			for (Map.Entry<String, String[]> entry : places.entrySet()) {
				String[] place = entry.getValue();
				// Only names in the file that start with the query match; Google's service also
				// resolves addresses and free text.
				if (!name.isEmpty() && entry.getKey().startsWith(name)) {
					JSONObject result = new JSONObject().put("formatted_address", place[3]).put("geometry",
							new JSONObject().put("location", location(Double.parseDouble(place[1]),
									Double.parseDouble(place[2]))));
					results.add(entry.getKey().equals(name) ? 0 : results.size(), result);
				}
			}
			return new JSONObject().put("results", new JSONArray(results))
					.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A two-step route, "lat,lng" to "lat,lng": along the origin's latitude to the destination's
	 * longitude, then along that longitude to the destination.
	 */
	private JSONObject directions(String origin, String destination) {
		try {
			JSONArray routes = new JSONArray();
			if (origin != null && destination != null) {
				// Origin and destination must be "lat,lng" here, or parsing throws; Google's
				// service also accepts place names.
				String[] from = origin.split(","), to = destination.split(",");
				JSONObject start = location(Double.parseDouble(from[0]), Double.parseDouble(from[1]));
				JSONObject corner = location(Double.parseDouble(from[0]), Double.parseDouble(to[1]));
				JSONObject end = location(Double.parseDouble(to[0]), Double.parseDouble(to[1]));
				// Steps hold only start and end locations; Google's also carry an encoded
				// polyline, distance, duration and instructions.
				JSONArray steps = new JSONArray()
						.put(new JSONObject().put("start_location", start).put("end_location", corner))
						.put(new JSONObject().put("start_location", corner).put("end_location", end));
				routes.put(new JSONObject().put("legs", new JSONArray().put(new JSONObject()
						.put("start_location", start).put("end_location", end).put("steps", steps))));
			}
			return new JSONObject().put("routes", routes)
					.put("status", routes.length() != 0 ? "OK" : "INVALID_REQUEST");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject location(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
