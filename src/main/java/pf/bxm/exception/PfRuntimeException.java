/*
 * Unchecked counterpart of the application exception: each constructor passes a message code with
 * arguments, or a ready message, with an optional cause, to ResolvedMessageRuntimeException.
 */
package pf.bxm.exception;

import bxm.app.ResolvedMessageRuntimeException;

public class PfRuntimeException extends ResolvedMessageRuntimeException {

	private static final long serialVersionUID = -748326940660077933L;

	public PfRuntimeException(String messageCode, Object[] args) {
		super(messageCode, args);		
    }

    public PfRuntimeException(String messageCode, Object[] bascArgs, Object[] dtlArgs) {
    	super(messageCode, bascArgs, dtlArgs);		
    }

    public PfRuntimeException(String messageCode, Object[] args, Throwable th) {
        // Passes null detail arguments.
        this(messageCode, args, null, th);
    }

    
    public PfRuntimeException(String messageCode, Object[] bascArgs, Object[] dtlArgs, Throwable th) {
    	super(messageCode, bascArgs, dtlArgs, th);		
    }

    
    public PfRuntimeException(String messageCode, String bascMessage) {
    	// Passes a null cause.
    	super(messageCode, bascMessage, null);
    }
    
    public PfRuntimeException(String messageCode, String bascMessage, Throwable th) {
    	super(messageCode, bascMessage, th);    	
    }

}
