// Stand-in for SignalA's HubConnection (com.zsoft.SignalA.Hubs): a SignalR-like client of the backend stand-in's
// hub. Start() long-polls for broadcasts on a background thread and hands each to the callbacks registered with
// IHubProxy.On (one callback a method, the last one given); Invoke calls a hub method. Every callback runs on the main thread.
// allConnected() and allEnded() (not SignalA's) tell a host when every started connection is known to the hub, and
// when every hub thread has ended, e.g. after the hub closed the connections.
package com.zsoft.SignalA.Hubs;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;

import com.zsoft.SignalA.ConnectionState;
import com.zsoft.SignalA.Transport.Longpolling.LongPollingTransport;
import com.zsoft.SignalA.Transport.StateBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HubConnection {
	/** Pollers whose first poll has not been answered; hub threads (pollers, calls) that have not ended. */
	private static final AtomicInteger connecting = new AtomicInteger(), running = new AtomicInteger();
	private final String url;
	private final LongPollingTransport transport;
	private final String connectionId = UUID.randomUUID().toString();
	private final Map<String, Map<String, HubOnDataCallback>> hubs = new ConcurrentHashMap<String, Map<String, HubOnDataCallback>>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile Thread poller;
	private StateBase state = new StateBase(ConnectionState.Disconnected);

	public HubConnection(String url, Context context, LongPollingTransport transport) {
		this.url = url.replaceAll("/+$", "");
		this.transport = transport;
	}

	public abstract void OnError(Exception exception);

	public abstract void OnStateChanged(StateBase oldState, StateBase newState);

	public abstract void OnMessage(String message);

	public IHubProxy CreateHubProxy(final String hubName) throws OperationApplicationException {
		final String hub = hubName.toLowerCase(Locale.ROOT);
		if (!hubs.containsKey(hub)) hubs.put(hub, new ConcurrentHashMap<String, HubOnDataCallback>());
		return new IHubProxy() {
			public void On(String method, HubOnDataCallback callback) {
				hubs.get(hub).put(method.toLowerCase(Locale.ROOT), callback);
			}

			public void Invoke(final String method, final List<String> args, final HubInvokeCallback callback) {
				running.incrementAndGet();
				new Thread("SignalA-invoke") {
					public void run() {
						try {
							final JSONObject answer = new JSONObject(transport.invoke(url, "connectionId=" + enc(connectionId)
									+ "&hub=" + enc(hubName) + "&method=" + enc(method) + "&args=" + enc(new JSONArray(args).toString())));
							main.post(new Runnable() {
								public void run() {
									callback.OnResult(answer.optBoolean("ok"), answer.optString("result"));
								}
							});
						} catch (final Exception e) {
							main.post(new Runnable() {
								public void run() {
									callback.OnError(e);
								}
							});
						} finally {
							running.decrementAndGet();
						}
					}
				}.start();
			}
		};
	}

	public synchronized void Start() {
		if (poller != null) return;
		setState(ConnectionState.Connecting);
		connecting.incrementAndGet();
		running.incrementAndGet();
		poller = new Thread("SignalA-poll") {
			public void run() {
				try {
					loop();
				} finally {
					running.decrementAndGet();
				}
			}

			private void loop() {
				boolean first = true;
				while (poller == this) {
					try {
						JSONArray messages = new JSONArray(poll(first));
						if (poller != this) return;
						if (first) {
							first = false;
							post(ConnectionState.Connected);
						}
						for (int i = 0; i < messages.length(); i++) deliver(messages.getJSONObject(i));
					} catch (final Exception e) {
						if (poller != this) return;
						poller = null;
						main.post(new Runnable() {
							public void run() {
								OnError(e);
							}
						});
						post(ConnectionState.Disconnected);
						return;
					}
				}
			}
		};
		poller.setDaemon(true);
		poller.start();
	}

	public synchronized void Stop() {
		if (poller == null) return;
		poller = null;
		setState(ConnectionState.Disconnected);
	}

	/** True when every connection started has had its first poll answered (the hub knows it). */
	public static boolean allConnected() {
		return connecting.get() == 0;
	}

	/** True when every hub thread has ended; the callbacks it posted are then queued on the main thread. */
	public static boolean allEnded() {
		return running.get() == 0;
	}

	/** One long poll; a poller's first one, answered or not, no longer counts as connecting. */
	private String poll(boolean first) throws IOException {
		try {
			return transport.poll(url, connectionId);
		} finally {
			if (first) connecting.decrementAndGet();
		}
	}

	private void deliver(final JSONObject message) throws JSONException {
		Map<String, HubOnDataCallback> methods = hubs.get(message.getString("hub").toLowerCase(Locale.ROOT));
		final HubOnDataCallback callback = methods == null ? null : methods.get(message.getString("method").toLowerCase(Locale.ROOT));
		final JSONArray args = message.getJSONArray("args");
		main.post(new Runnable() {
			public void run() {
				OnMessage(message.toString());
				if (callback != null) callback.OnReceived(args);
			}
		});
	}

	private void post(final ConnectionState next) {
		main.post(new Runnable() {
			public void run() {
				setState(next);
			}
		});
	}

	private void setState(ConnectionState next) {
		StateBase old = state;
		if (old.getState() == next) return;
		state = new StateBase(next);
		OnStateChanged(old, state);
	}

	private static String enc(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}
}
