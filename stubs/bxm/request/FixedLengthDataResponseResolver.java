/* Stand-in for BXM's fixed-length response resolver (BXM is not served by any registry): the fixed-length format is BXM's own and is not rebuilt; resolving fails with UnsupportedOperationException naming the format. */
package bxm.request;

public class FixedLengthDataResponseResolver implements ResponseResolver {
}
