/* Sample application deployed in the BXM stand-in: output of SampleService.greet. */
package sample;

import java.io.Serializable;

public class GreetOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String greeting;
	/** the signed-on user that the service saw in the request header */
	private final String userId;

	public GreetOutput(String greeting, String userId) {
		this.greeting = greeting;
		this.userId = userId;
	}

	public String getGreeting() {
		return greeting;
	}

	public String getUserId() {
		return userId;
	}
}
