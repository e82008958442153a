/*
 * Runs the web application with bxm.image-logging set to true. It checks that the JSON request and
 * the pretty-printed response both reach the trace log while the call still answers normally.
 */
package pf.bxm.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

public class ImageLoggingTest {

	@ClassRule
	public static final WebAppServer server = new WebAppServer("bxm.image-logging", "true");

	@Test
	public void requestAndResponseImagesReachTheTraceAndTheCallAnswers() throws Exception {
		PrintStream stderr = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is swapped for a buffer to catch the log, and the finally block restores
		// it even when the call fails.
		System.setErr(new PrintStream(log, true, "UTF-8"));
		try {
			assertEquals("Hello, Kim!", server.json(PfJsonDataHttpServiceEndpointTest.GREET_KIM).path("GreetOutput").path("greeting").asText());
		} finally {
			System.setErr(stderr);
		}
		String logged = log.toString("UTF-8");
		assertTrue(logged, logged.contains("request image") && logged.contains(PfJsonDataHttpServiceEndpointTest.GREET_KIM));
		assertTrue(logged, logged.contains("response image") && logged.contains("\"greeting\" : \"Hello, Kim!\""));
	}
}
