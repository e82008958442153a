/* Stand-in for BXM's request trace type (BXM is not served by any registry): receives the raw images of requests and responses. */
package bxm.request;

import javax.sql.DataSource;

public interface RequestTrace {

	/** form of a message */
	enum MessageType {
		CHAR, SERIALIZED_OBJ
	}

	/** @return false when the image cannot be kept */
	boolean traceRequestMessage(DataSource dataSource, ResolvedRequest request, byte[] image);

	void traceResponseMessage(DataSource dataSource, ResolvedRequest request, ResolvedResponse response, byte[] image);
}
