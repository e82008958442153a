/* Stand-in for BXM's unchecked application exception (BXM is not served by any registry): the constructors pf-bxm calls. */
package bxm.app;

public class ResolvedMessageRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String messageCode;

	public ResolvedMessageRuntimeException(String messageCode, Object[] args) {
		this(messageCode, args, null, null);
	}

	public ResolvedMessageRuntimeException(String messageCode, Object[] bascArgs, Object[] dtlArgs) {
		this(messageCode, bascArgs, dtlArgs, null);
	}

	public ResolvedMessageRuntimeException(String messageCode, Object[] bascArgs, Object[] dtlArgs, Throwable th) {
		this(messageCode, ApplicationException.message(messageCode, bascArgs), th);
	}

	/** @param bascMessage the message itself, already resolved */
	public ResolvedMessageRuntimeException(String messageCode, String bascMessage, Throwable th) {
		super(bascMessage, th);
		this.messageCode = messageCode;
	}

	public String getMessageCode() {
		return messageCode;
	}
}
