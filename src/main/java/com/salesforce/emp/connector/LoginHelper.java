/*
 * Sends a SOAP login request to the base URL in the login.url system property, or to a default. It
 * then cuts the session id and the server URL out of the reply text.
 */
package com.salesforce.emp.connector;

import java.net.URL;
import java.net.URLConnection;

public class LoginHelper {

	public static BayeuxParameters login(String username, String password) throws Exception {
		URLConnection request = new URL(System.getProperty("login.url", "https://login.salesforce.com") + "/services/Soap/u/45.0").openConnection();
		request.setDoOutput(true);
		request.setRequestProperty("Content-Type", "text/xml");
		request.setRequestProperty("SOAPAction", "login");
		request.getOutputStream().write(("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body><login xmlns=\"urn:partner.soap.sforce.com\"><username>"
				+ username + "</username><password>" + password + "</password></login></Body></Envelope>").getBytes("UTF-8"));
		String response = new String(request.getInputStream().readAllBytes(), "UTF-8");
		// Each value is the text after the first opening tag, up to the next '<'; indexing [1]
		// throws if the tag is absent. Resolving the absolute path keeps the server URL's scheme
		// and host and replaces its path.
		return new BayeuxParameters(response.split("<sessionId>")[1].split("<")[0],
				new URL(new URL(response.split("<serverUrl>")[1].split("<")[0]), "/cometd/45.0"));
	}
}
