/* Stand-in for BXM's endpoint results (BXM is not served by any registry): the return codes a response header carries. */
package bxm.request;

public class EndpointResult {

	public static final int RETURN_OK = 0;

	/** the service threw a checked (application) exception */
	public static final int RETURN_SERVICE_ERROR = 1;

	/** the platform or the service failed with an unchecked exception */
	public static final int RETURN_PLATFORM_ERROR = 2;
}
