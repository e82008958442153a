/* Stand-in for BXM's XML request resolver (BXM is not served by any registry): the XML format is BXM's own and is not rebuilt; resolving fails with UnsupportedOperationException naming the format. */
package bxm.request;

public class DefaultXmlRequestResolver implements RequestResolver {
}
