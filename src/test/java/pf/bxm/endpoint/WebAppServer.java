package pf.bxm.endpoint;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * The web application as web.xml joins it, in embedded Jetty, with the container settings given as system properties.<br/>
 */
public class WebAppServer extends ExternalResource {

	/**
	 * Names and values in pairs: an odd count throws ArrayIndexOutOfBoundsException in before().
	 */
	private final String[] settings;
	private Server server;

	/** @param settings container setting names and values, in pairs */
	public WebAppServer(String... settings) {
		this.settings = settings;
	}

	@Override
	protected void before() throws Exception {
		// The properties are set before start so the container sees them when it deploys the
		// applications.
		for (int i = 0; i < settings.length; i += 2)
			System.setProperty(settings[i], settings[i + 1]);
		// Port 0 takes any free port; post() reads the real one from the connector.
		server = new Server(0);
		// The path is relative to the working directory, so tests must run from the project root.
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
	}

	@Override
	protected void after() {
		// The properties are cleared so the next test class does not inherit them. A failing stop
		// is rethrown unchecked because after() cannot throw checked exceptions.
		for (int i = 0; i < settings.length; i += 2)
			System.clearProperty(settings[i]);
		try {
			server.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * POST a body, not following redirects
	 * @param headers request header names and values, in pairs
	 */
	public HttpURLConnection post(String path, String contentType, byte[] body, String... headers) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		// Redirects are not followed so a test can see a 302 and its Location.
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		for (int i = 0; i < headers.length; i += 2)
			connection.setRequestProperty(headers[i], headers[i + 1]);
		// The response is read only later, when the caller asks for the status or the input
		// stream.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		return connection;
	}

	/** POST a JSON message to /json and read the JSON answer */
	public JsonNode json(String message, String... headers) throws Exception {
		// getInputStream throws for a status of 400 or more, so this suits only answers below 400.
		return new ObjectMapper().readTree(post("/json", "application/json", message.getBytes(StandardCharsets.UTF_8), headers).getInputStream());
	}

	/** POST a multipart form to /json: the file part, then the fields in name and value pairs */
	public JsonNode upload(String fileName, byte[] content, String... fields) throws Exception {
		// The boundary must not occur in the file content or in any field.
		String boundary = "pf-bxm-boundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// Each part starts with CRLF after the previous content, so the file's bytes are sent
		// unchanged.
		for (int i = 0; i < fields.length; i += 2)
			body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]).getBytes(StandardCharsets.UTF_8));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return new ObjectMapper().readTree(post("/json", "multipart/form-data; boundary=" + boundary, body.toByteArray()).getInputStream());
	}

	/** POST a Java-serialized header and input to /serialized and read back the serialized header and result */
	public Object[] serialized(Object header, Object input, String... headers) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Closing flushes the object stream's buffer before the body is taken.
		try (ObjectOutputStream out = new ObjectOutputStream(body)) {
			out.writeObject(header);
			out.writeObject(input);
		}
		// The answer must hold two objects, and their classes must be on the test class path.
		try (ObjectInputStream in = new ObjectInputStream(post("/serialized", "application/octet-stream", body.toByteArray(), headers).getInputStream())) {
			return new Object[] { in.readObject(), in.readObject() };
		}
	}
}
