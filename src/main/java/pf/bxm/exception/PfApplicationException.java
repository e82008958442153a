/*
 * Checked application exception that carries a message code with arguments, or a ready message,
 * and passes it to ApplicationException; one constructor takes the code and description from an
 * ErrorCodeEnum.
 */
package pf.bxm.exception;

import bxm.app.ApplicationException;
import bxm.container.LApplicationContext;

import com.bankware.pf.prodfactory.common.util.enums.ErrorCodeEnum;

public class PfApplicationException extends ApplicationException {

    private static final long serialVersionUID = -748326940660077933L;

    public PfApplicationException(ErrorCodeEnum errorCodeEnum, Throwable t) {

        // The description is chosen by the language of the current application header's locale, so
        // a current header with a locale must exist when this runs.
        super(errorCodeEnum.getCode(),
                errorCodeEnum.getDesc(LApplicationContext.getCurrentApplicationHeader().getLocale().getLanguage()), t);
    }

    public PfApplicationException(String messageCode, Object[] args) {
        super(messageCode, args);
    }

    public PfApplicationException(String messageCode, Object[] bascArgs, Object[] dtlArgs) {
        super(messageCode, bascArgs, dtlArgs);
    }

    public PfApplicationException(String messageCode, Object[] args, Throwable th) {
        // Passes null detail arguments, so only the base arguments fill the message.
        this(messageCode, args, null, th);
    }


    public PfApplicationException(String messageCode, Object[] bascArgs, Object[] dtlArgs, Throwable th) {
        super(messageCode, bascArgs, dtlArgs, th);
    }


    public PfApplicationException(String messageCode, String bascMessage) {
        super(messageCode, bascMessage, null);
    }

    public PfApplicationException(String messageCode, String bascMessage, Throwable th) {
        super(messageCode, bascMessage, th);
    }

}
