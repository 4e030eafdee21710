/*
 * Completes the future from EmpConnector.subscribe on success; declares no members.
 */
package com.salesforce.emp.connector;

public interface TopicSubscription {
}
