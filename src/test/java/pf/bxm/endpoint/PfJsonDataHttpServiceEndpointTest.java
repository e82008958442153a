/*
 * Checks the JSON endpoint from outside: a greet round trip, an SSO cookie turned into the
 * header's userId that the service also sees, and a multipart upload turned into an operation
 * call. That call carries the file and the escaped form fields, and later requests get nothing
 * left over from an earlier upload.
 */
package pf.bxm.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bxm.request.EndpointResult;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;

public class PfJsonDataHttpServiceEndpointTest {

	/**
	 * The header carries no uuid, so the first test can check that the server makes one.
	 */
	static final String GREET_KIM = "{\"header\":{\"application\":\"sample\",\"service\":\"SampleService\",\"operation\":\"greet\"},\"input\":{\"name\":\"Kim\"}}";

	@ClassRule
	public static final WebAppServer server = new WebAppServer();

	@Test
	public void greetAnswersHeaderAndGreeting() throws Exception {
		JsonNode answer = server.json(GREET_KIM);

		assertFalse(answer.path("header").path("uuid").asText().isEmpty());
		// The default of -1 makes a missing returnCode fail instead of reading as 0.
		assertEquals(0, answer.path("header").path("returnCode").asInt(-1));
		assertEquals("Hello, Kim!", answer.path("GreetOutput").path("greeting").asText());
	}

	@Test
	public void ssoCookieBecomesUserIdSeenByTheService() throws Exception {
		JsonNode answer = server.json(GREET_KIM, "Cookie", "SSO_ID=alice");
		assertEquals("alice", answer.path("header").path("userId").asText());
		assertEquals("alice", answer.path("GreetOutput").path("userId").asText());

		// Without the cookie, userId comes back as JSON null, not as an empty string.
		assertTrue(server.json(GREET_KIM).path("header").path("userId").isNull());
	}

	@Test
	public void uploadReachesTheOperationWithTheFileAndEscapedFields() throws Exception {
		JsonNode answer = server.upload("some.txt", "hello world\n".getBytes(StandardCharsets.UTF_8),
				"application", "sample", "service", "SampleService", "operation", "upload", "lastModifier", "kim", "title", "<b>report</b>");
		JsonNode output = answer.path("UploadOutput");
		assertEquals("some.txt", output.path("originalFilename").asText());
		// "hello world\n" is 11 characters plus the newline, so 12 bytes.
		assertEquals(12, output.path("size").asLong());
		assertEquals("kim", output.path("lastModifier").asText());
		assertEquals("&lt;b&gt;report&lt;/b&gt;", output.path("fields").path("title").asText());

		// A second upload of 3 zero bytes must report its own name and size, not those of the
		// first upload.
		output = server.upload("other.txt", new byte[3], "application", "sample", "service", "SampleService", "operation", "upload").path("UploadOutput");
		assertEquals("other.txt", output.path("originalFilename").asText());
		assertEquals(3, output.path("size").asLong());

		// a later call without a file, or with a form cut short, gets no file or form of an earlier upload
		JsonNode header = server.json("{\"header\":{\"application\":\"sample\",\"service\":\"SampleService\",\"operation\":\"upload\"},\"input\":{\"commonHeader\":{}}}").path("header");
		assertEquals("the uploaded file is empty", header.path("message").asText());
		// The body stops inside a field without a closing boundary, and the endpoint answers it as
		// a platform error in JSON.
		HttpURLConnection cut = server.post("/json", "multipart/form-data; boundary=b", "--b\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nb".getBytes(StandardCharsets.UTF_8));
		assertEquals(EndpointResult.RETURN_PLATFORM_ERROR, new ObjectMapper().readTree(cut.getInputStream()).path("header").path("returnCode").asInt());
	}
}
