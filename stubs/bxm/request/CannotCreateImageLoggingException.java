/* Stand-in for BXM's exception of a request image that cannot be kept (BXM is not served by any registry). */
package bxm.request;

public class CannotCreateImageLoggingException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CannotCreateImageLoggingException(String message) {
		super(message);
	}
}
