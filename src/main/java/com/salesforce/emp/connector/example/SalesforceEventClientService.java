/*
 * Builds a started streaming connector from a username and password-plus-security-token, then
 * subscribes a map consumer to a topic on it. getSalesforceEventBus logs in and starts the
 * connector, and the connector it returns is what getTopicSubscription subscribes on.
 */
package com.salesforce.emp.connector.example;

import com.salesforce.emp.connector.BayeuxParameters;
import com.salesforce.emp.connector.EmpConnector;
import com.salesforce.emp.connector.LoginHelper;
import com.salesforce.emp.connector.TopicSubscription;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import org.eclipse.jetty.util.StringUtil;

public class SalesforceEventClientService {

	  
	public static EmpConnector getSalesforceEventBus(String userName, String passwordSecuritytoken) {

		// Each blank or null credential prints a usage line and returns null without attempting
		// login.
		if (null == userName || StringUtil.isBlank(userName) ) {
			System.err.println(
					"User name is Mandatory Usage: LoginExample username password topic [replayFrom]");
			return null;
		}
		if (null == passwordSecuritytoken || StringUtil.isBlank(passwordSecuritytoken) ) {
			System.err.println(
					"PasswordSecuritytoken  is Mandatory Usage: LoginExample username password topic [replayFrom]");
			return null;
		}

		// The supplier logs in when called; any login failure is printed and rethrown unchecked.
		BearerTokenProvider tokenProvider = new BearerTokenProvider(() -> {
			try {
				return LoginHelper.login(userName, passwordSecuritytoken);
			} catch (Exception e) {
				e.printStackTrace(System.err);
				throw new RuntimeException(e);
			}
		});

 
		BayeuxParameters params = null;
		EmpConnector connector = null;

		// Failures are only printed and give null; a connector is returned only once it has started.
		try {
			params = tokenProvider.login();
			connector = new EmpConnector(params);
			connector.setBearerTokenProvider(tokenProvider);
			// Blocks at most 5 seconds for the start to complete; a timeout falls into the catch
			// below.
			connector.start().get(5, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
			connector = null;
		} catch (Exception e) {
			e.printStackTrace();
			connector = null;
		}
		return connector;
      

}
	
	public static  CompletableFuture<TopicSubscription> getTopicSubscription(EmpConnector connector,String platformEvent, Consumer<Map<String, Object>> consumer,Long replayFrom) {
		
		// Both null and 0 mean start from the tip; other values, such as a stored replay id, pass
		// through unchanged.
		if ( null == replayFrom || 0 == replayFrom) {
			replayFrom =  EmpConnector.REPLAY_FROM_TIP;
		}

		CompletableFuture<TopicSubscription>  subscription= null ;
		// The future is returned without waiting, so the caller learns whether subscribing
		// succeeded only by completing it.
		subscription = connector.subscribe(platformEvent,replayFrom, consumer);
			
		 
		return subscription;
	}
	
}
