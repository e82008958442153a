/*
 * Checks the serialized endpoint: a Java-serialized header and GreetInput go in, and a header with
 * return code 0 and a GreetOutput come back.
 */
package pf.bxm.endpoint;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

import pf.bxm.request.PfSystemHeader;
import sample.GreetInput;
import sample.GreetOutput;

public class PfSerializedHttpServiceEndpointTest {

	@ClassRule
	public static final WebAppServer server = new WebAppServer();

	/**
	 * Names only the application, service and operation, and is shared with the error test.
	 */
	static PfSystemHeader greetHeader() {
		PfSystemHeader header = new PfSystemHeader();
		header.setApplication("sample");
		header.setService("SampleService");
		header.setOperation("greet");
		return header;
	}

	@Test
	public void serializedGreetAnswersHeaderAndGreeting() throws Exception {
		Object[] answer = server.serialized(greetHeader(), new GreetInput("Kim"));

		assertEquals(0, ((PfSystemHeader) answer[0]).getReturnCode());
		assertEquals("Hello, Kim!", ((GreetOutput) answer[1]).getGreeting());
	}
}
