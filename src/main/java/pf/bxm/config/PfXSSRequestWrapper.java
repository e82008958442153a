/*
 * Replaces the body of an upload request with the JSON message held in the endpoint's
 * uploadParameter, with '<' and '>' turned into entities. Each getInputStream call builds a new
 * UTF-8 stream over the whole message, and that stream is read synchronously.
 */
package pf.bxm.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import pf.bxm.endpoint.PfJsonDataHttpServiceEndpoint;

/**
 * Request of a file upload: its body is the JSON message that the endpoint built from the multipart form,
 * with '&lt;' and '&gt;' escaped.<br/>
 */
public class PfXSSRequestWrapper extends HttpServletRequestWrapper {

	public PfXSSRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		// For example, a form field "<b>report</b>" reaches the service as
		// "&lt;b&gt;report&lt;/b&gt;", as the upload test checks.
		final ByteArrayInputStream body = new ByteArrayInputStream(PfJsonDataHttpServiceEndpoint.uploadParameter.get()
				.replace("<", "&lt;").replace(">", "&gt;").getBytes(StandardCharsets.UTF_8));
		return new ServletInputStream() {
			@Override
			public int read() {
				return body.read();
			}

			@Override
			public boolean isFinished() {
				// available() counts the bytes left, so this turns true once read has handed out
				// every byte; after that read returns -1.
				return body.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener readListener) {
				throw new UnsupportedOperationException("the upload message is read synchronously");
			}
		};
	}
}
