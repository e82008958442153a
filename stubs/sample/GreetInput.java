/* Sample application deployed in the BXM stand-in: input of SampleService.greet. */
package sample;

import java.io.Serializable;

public class GreetInput implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public GreetInput() {
	}

	public GreetInput(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
