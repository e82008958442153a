/* Stand-in for BXM's header field layout type (BXM is not served by any registry): layouts serve the fixed-length and XML formats, which are not rebuilt. */
package bxm.request.support;

public interface IOmmFieldType {
}
