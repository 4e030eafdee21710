/*
 * Keeps the parameters from its login supplier. login() refreshes them and get() returns the
 * cached token, so login() must run before the first get(). It fits EmpConnector's token provider.
 */
package com.salesforce.emp.connector.example;

import com.salesforce.emp.connector.BayeuxParameters;

import java.util.function.Supplier;

public class BearerTokenProvider implements Supplier<String> {

	private final Supplier<BayeuxParameters> login;
	private BayeuxParameters parameters;

	public BearerTokenProvider(Supplier<BayeuxParameters> login) {
		this.login = login;
	}

	public BayeuxParameters login() {
		return parameters = login.get();
	}

	@Override
	public String get() {
		return parameters.bearerToken();
	}
}
