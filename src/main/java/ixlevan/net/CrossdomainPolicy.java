package ixlevan.net;

/**
 * The cross-domain policy that a client asks for with '&lt;'.
 */
public class CrossdomainPolicy {
	/**
	 * @return The policy XML, allowing every domain on every port, ended by a 0 byte.
	 */
	public static String getXml() {
		return "<?xml version=\"1.0\"?>\r\n"
				+ "<!DOCTYPE cross-domain-policy SYSTEM \"/xml/dtds/cross-domain-policy.dtd\">\r\n"
				+ "<cross-domain-policy>\r\n"
				+ "<allow-access-from domain=\"*\" to-ports=\"*\" />\r\n"
				+ "</cross-domain-policy>\0";
	}
}
