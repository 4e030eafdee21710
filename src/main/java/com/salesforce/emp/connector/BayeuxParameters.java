/*
 * Holds the bearer token and the endpoint URL that EmpConnector connects its Bayeux client to.
 */
package com.salesforce.emp.connector;

import java.net.URL;

public record BayeuxParameters(String bearerToken, URL endpoint) {
}
