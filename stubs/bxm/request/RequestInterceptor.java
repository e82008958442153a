/* Stand-in for BXM's request interceptor type (BXM is not served by any registry): the host may name one in its settings. */
package bxm.request;

public interface RequestInterceptor {

	void preProcess(ResolvedRequest request) throws Exception;

	void postProcess(ResolvedRequest request, ResolvedResponse response) throws Exception;

	void afterCompletion(ResolvedRequest request, ResolvedResponse response, Throwable error) throws Exception;
}
