package pf.bxm.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.ClassRule;
import org.junit.Test;

public class PfJsonDataHttpServiceEndpointTest {

	static final String GREET_KIM = "{\"header\":{\"application\":\"sample\",\"service\":\"SampleService\",\"operation\":\"greet\"},\"input\":{\"name\":\"Kim\"}}";

	@ClassRule
	public static final WebAppServer server = new WebAppServer();

	@Test
	public void greetAnswersHeaderAndGreeting() throws Exception {
		JsonNode answer = server.json(GREET_KIM);

		assertFalse(answer.path("header").path("uuid").asText().isEmpty());
		assertEquals(0, answer.path("header").path("returnCode").asInt(-1));
		assertEquals("Hello, Kim!", answer.path("GreetOutput").path("greeting").asText());
	}

	@Test
	public void ssoCookieBecomesUserIdSeenByTheService() throws Exception {
		JsonNode answer = server.json(GREET_KIM, "Cookie", "SSO_ID=alice");
		assertEquals("alice", answer.path("header").path("userId").asText());
		assertEquals("alice", answer.path("GreetOutput").path("userId").asText());

		assertTrue(server.json(GREET_KIM).path("header").path("userId").isNull());
	}
}
