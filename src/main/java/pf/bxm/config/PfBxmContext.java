package pf.bxm.config;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public class PfBxmContext {
    
    public static HttpServletResponse response;
    
    public static MultipartFile uploadFile;

}
