/*
 * Checks, against the embedded web application, how a failed request is answered. A checked
 * service error gives return code 1, and its message is the description in the Accept-Language
 * language. The uuid, application, service, operation and SSO user id of the request come back in
 * the header. A runtime exception of the service, or an unknown service, gives return code 2. A
 * message without input is redirected, and the serialized endpoint reports errors in its header
 * too.
 */
package pf.bxm.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bxm.request.EndpointResult;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;

import pf.bxm.request.PfSystemHeader;
import sample.GreetInput;

public class ErrorResponseTest {

	/**
	 * Greet with an empty name, which the sample service answers with a service error; the uuid
	 * req-1 lets the test see that the request's own id comes back.
	 */
	static final String GREET_NOBODY = "{\"header\":{\"uuid\":\"req-1\",\"application\":\"sample\",\"service\":\"SampleService\",\"operation\":\"greet\"},\"input\":{\"name\":\"\"}}";

	@ClassRule
	public static final WebAppServer server = new WebAppServer();

	@Test
	public void serviceErrorKeepsTheRequestHeaderAndDescribesInTheRequestLanguage() throws Exception {
		// "ko" picks the Korean description of REQUIRED_VALUE_MISSING, and the second call with
		// "en" picks the English one.
		JsonNode header = server.json(GREET_NOBODY, "Accept-Language", "ko", "Cookie", "SSO_ID=alice").path("header");
		assertEquals(EndpointResult.RETURN_SERVICE_ERROR, header.path("returnCode").asInt());
		assertEquals("필수 입력값이 없습니다.", header.path("message").asText());
		assertEquals("req-1", header.path("uuid").asText());
		assertEquals("sample", header.path("application").asText());
		assertEquals("SampleService", header.path("service").asText());
		assertEquals("greet", header.path("operation").asText());
		assertEquals("alice", header.path("userId").asText());

		header = server.json(GREET_NOBODY, "Accept-Language", "en").path("header");
		assertEquals("A required value is missing.", header.path("message").asText());
	}

	@Test
	public void runtimeExceptionOfTheServiceIsAPlatformError() throws Exception {
		// An empty file makes the upload operation fail with an unchecked exception, whose own
		// message becomes the header message.
		JsonNode header = server.upload("empty.txt", new byte[0], "application", "sample", "service", "SampleService", "operation", "upload").path("header");
		assertEquals(EndpointResult.RETURN_PLATFORM_ERROR, header.path("returnCode").asInt());
		assertEquals("the uploaded file is empty", header.path("message").asText());
		assertEquals("upload", header.path("operation").asText());
	}

	@Test
	public void unknownServiceIsAPlatformErrorNamingIt() throws Exception {
		JsonNode header = server.json("{\"header\":{\"application\":\"sample\",\"service\":\"NoSuchService\",\"operation\":\"greet\"},\"input\":{}}").path("header");
		assertEquals(EndpointResult.RETURN_PLATFORM_ERROR, header.path("returnCode").asInt());
		assertTrue(header.path("message").asText().contains("NoSuchService"));
	}

	@Test
	public void messageWithoutInputIsRedirectedToRoot() throws Exception {
		// post does not follow redirects, so the 302 and its Location to the root stay visible
		// here.
		HttpURLConnection connection = server.post("/json", "application/json",
				"{\"header\":{\"application\":\"sample\",\"service\":\"SampleService\",\"operation\":\"greet\"}}".getBytes(StandardCharsets.UTF_8));
		assertEquals(302, connection.getResponseCode());
		assertTrue(connection.getHeaderField("Location").endsWith("/"));
	}

	@Test
	public void serializedServiceErrorAnswersTheHeaderWithTheDescription() throws Exception {
		// Reuses the greet header of the serialized test with an empty name; element 0 of the
		// answer is the header.
		PfSystemHeader header = (PfSystemHeader) server.serialized(PfSerializedHttpServiceEndpointTest.greetHeader(), new GreetInput(""), "Accept-Language", "en")[0];
		assertEquals(EndpointResult.RETURN_SERVICE_ERROR, header.getReturnCode());
		assertEquals("A required value is missing.", header.getMessage());
	}
}
