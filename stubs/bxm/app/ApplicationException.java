/* Stand-in for BXM's checked application exception (BXM is not served by any registry): the constructors pf-bxm calls. */
package bxm.app;

import java.util.Arrays;

public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageCode;

	public ApplicationException(String messageCode, Object[] args) {
		this(messageCode, args, null, null);
	}

	public ApplicationException(String messageCode, Object[] bascArgs, Object[] dtlArgs) {
		this(messageCode, bascArgs, dtlArgs, null);
	}

	public ApplicationException(String messageCode, Object[] bascArgs, Object[] dtlArgs, Throwable th) {
		this(messageCode, message(messageCode, bascArgs), th);
	}

	/** @param bascMessage the message itself, already resolved */
	public ApplicationException(String messageCode, String bascMessage, Throwable th) {
		super(bascMessage, th);
		this.messageCode = messageCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	/** @return the message of a code that has no resolved message: the code with its arguments */
	static String message(String messageCode, Object[] args) {
		return args == null ? messageCode : messageCode + " " + Arrays.toString(args);
	}
}
