/*
 * Runs a CometD Bayeux client over Jetty long polling and adds a bearer token header to every HTTP
 * request it sends. start() must run before subscribe(), and the token provider must be set before
 * start(), because customize reads it on each request. Both methods return futures that the
 * server's reply completes, or fails with the reply text.
 */
package com.salesforce.emp.connector;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.LongPollingTransport;
import org.cometd.common.HashMapMessage;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public class EmpConnector {

	/**
	 * Passed as replayFrom to subscribe, which puts it into the replay map unchanged.
	 */
	public static final long REPLAY_FROM_TIP = -1;

	private final HttpClient httpClient = new HttpClient(new SslContextFactory.Client());
	private final BayeuxClient client;
	private Supplier<String> bearerTokenProvider;

	public EmpConnector(BayeuxParameters parameters) {
		client = new BayeuxClient(parameters.endpoint().toString(), new LongPollingTransport(null, httpClient) {
			@Override
			protected void customize(Request request) {
				// The token is fetched on each request, so a provider that returns a new token
				// after a fresh login takes effect on the next request.
				request.header("Authorization", "Bearer " + bearerTokenProvider.get());
			}
		});
	}

	public void setBearerTokenProvider(Supplier<String> bearerTokenProvider) {
		this.bearerTokenProvider = bearerTokenProvider;
	}

	public CompletableFuture<Boolean> start() throws Exception {
		// The HTTP client is started first, because the handshake is sent through it.
		httpClient.start();
		CompletableFuture<Boolean> future = new CompletableFuture<>();
		client.handshake(reply -> {
			if (reply.isSuccessful()) {
				future.complete(true);
			} else {
				future.completeExceptionally(new IllegalStateException(reply.toString()));
			}
		});
		return future;
	}

	public CompletableFuture<TopicSubscription> subscribe(String topic, long replayFrom, Consumer<Map<String, Object>> consumer) {
		HashMapMessage message = new HashMapMessage();
		// The replay extension maps the channel to its start position, for example {topic: -1}
		// when REPLAY_FROM_TIP is passed.
		message.getExt(true).put("replay", Map.of(topic, replayFrom));
		CompletableFuture<TopicSubscription> future = new CompletableFuture<>();
		// Each message on the channel reaches the consumer as a map; the last lambda handles only
		// the subscribe reply.
		client.getChannel(topic).subscribe(message, (channel, event) -> consumer.accept(event.getDataAsMap()), reply -> {
			if (reply.isSuccessful()) {
				future.complete(new TopicSubscription() {
				});
			} else {
				future.completeExceptionally(new IllegalStateException(reply.toString()));
			}
		});
		return future;
	}
}
