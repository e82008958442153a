/* Sample application deployed in the BXM stand-in: output of SampleService.upload. */
package sample;

import java.util.Map;

public class UploadOutput {

	private final String originalFilename;
	private final long size;
	private final String lastModifier;
	/** the other form fields */
	private final Map<String, Object> fields;

	public UploadOutput(String originalFilename, long size, String lastModifier, Map<String, Object> fields) {
		this.originalFilename = originalFilename;
		this.size = size;
		this.lastModifier = lastModifier;
		this.fields = fields;
	}

	public String getOriginalFilename() {
		return originalFilename;
	}

	public long getSize() {
		return size;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public Map<String, Object> getFields() {
		return fields;
	}
}
