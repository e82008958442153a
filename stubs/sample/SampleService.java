/* Sample application deployed in the BXM stand-in (application "sample"): a service whose public one-argument methods are its operations. */
package sample;

import bxm.container.LApplicationContext;

import com.bankware.pf.prodfactory.common.util.enums.ErrorCodeEnum;

import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

import pf.bxm.config.PfBxmContext;
import pf.bxm.exception.PfApplicationException;
import pf.bxm.exception.PfRuntimeException;
import pf.bxm.request.PfSystemHeader;

public class SampleService {

	/**
	 * greet the named person
	 * @throws PfApplicationException the name is empty
	 */
	public GreetOutput greet(GreetInput input) throws PfApplicationException {
		if (input.getName() == null || input.getName().trim().isEmpty())
			throw new PfApplicationException(ErrorCodeEnum.REQUIRED_VALUE_MISSING, null);
		String userId = ((PfSystemHeader) LApplicationContext.getCurrentApplicationHeader()).getUserId();
		return new GreetOutput("Hello, " + input.getName() + "!", userId);
	}

	/**
	 * describe the uploaded file and the form fields that came with it
	 * @param input form fields, with commonHeader holding loginTntInstId, motherTntInstId and lastModifier
	 * @throws PfRuntimeException no file or an empty one
	 */
	@SuppressWarnings("unchecked")
	public UploadOutput upload(Map<String, Object> input) {
		MultipartFile file = PfBxmContext.uploadFile.get();
		if (file == null || file.isEmpty())
			throw new PfRuntimeException("EMPTY_FILE", "the uploaded file is empty");
		Map<String, Object> commonHeader = (Map<String, Object>) input.remove("commonHeader");
		return new UploadOutput(file.getOriginalFilename(), file.getSize(), (String) commonHeader.get("lastModifier"), input);
	}
}
