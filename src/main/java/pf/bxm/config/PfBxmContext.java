/*
 * Per-thread slots that let code running on a request's thread reach its HTTP response and
 * uploaded file.
 */
package pf.bxm.config;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public class PfBxmContext {
    
    public static final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();
    
    public static final ThreadLocal<MultipartFile> uploadFile = new ThreadLocal<MultipartFile>();

}
