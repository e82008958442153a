/* Stand-in for BXM's request trace (BXM is not served by any registry): writes each image to the log instead of a database. */
package bxm.request;

import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingRequestTrace implements RequestTrace {

	private final Logger logger = LoggerFactory.getLogger(LoggingRequestTrace.class);

	@Override
	public boolean traceRequestMessage(DataSource dataSource, ResolvedRequest request, byte[] image) {
		logger.info("request image [{}]: {}", request.header.getUuid(), new String(image, StandardCharsets.UTF_8));
		return true;
	}

	@Override
	public void traceResponseMessage(DataSource dataSource, ResolvedRequest request, ResolvedResponse response, byte[] image) {
		logger.info("response image [{}]: {}", response.header.getUuid(), new String(image, StandardCharsets.UTF_8));
	}
}
