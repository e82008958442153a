/* Stand-in for BXM's exception of a request message that cannot be read (BXM is not served by any registry). */
package bxm.request;

public class InvalidRequestMessageException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidRequestMessageException(String message) {
		super(message);
	}

	public InvalidRequestMessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
