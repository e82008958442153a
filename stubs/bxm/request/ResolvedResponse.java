/* Stand-in for BXM's resolved response (BXM is not served by any registry): the fields pf-bxm uses; it puts the return code, and an error's message, on the header. */
package bxm.request;

public class ResolvedResponse {

	public final ContextHeader header;
	public final Object responseData;

	public long elapsedTime;
	public String nodeName;
	public String containerName;
	public String contextName;

	public ResolvedResponse(ContextHeader header, Object responseData, int returnCode, RequestTrace.MessageType messageType) {
		this.header = header;
		this.responseData = responseData;
		header.setReturnCode(returnCode);
	}

	public ResolvedResponse(ContextHeader header, Object responseData, int returnCode, Throwable error, RequestTrace.MessageType messageType) {
		this(header, responseData, returnCode, messageType);
		header.setMessage(error.getMessage());
	}
}
