// Stand-in for Google Play services wearable (stand-in only, no real counterpart): the in-process link that
// joins the watch app and the phone's listener service in ONE process.
//  - Every client sees one connected node, PAIRED_NODE_ID ("the other device").
//  - DataApi.putDataItem makes the item (uri wear://paired-node/<path>) and delivers a TYPE_CHANGED event to
//    every live WearableListenerService (on the link's worker thread) and every DataApi listener (main thread).
//  - MessageApi.sendMessage to PAIRED_NODE_ID delivers the message to every live WearableListenerService
//    (worker thread) and to the MessageApi listeners added through other clients (main thread); another node
//    id fails with status 4000 (target node not connected), and a client that is not connected fails with status 17
//    (API not connected) and delivers nothing.
//  - When no WearableListenerService is live, service deliveries wait and the link starts the app's service
//    (action com.google.android.gms.wearable.BIND_LISTENER in the client's package); once the service's onCreate
//    has returned, it receives what waited.
// Test hooks: awaitIdle(ms) waits for the worker thread to finish its deliveries; reset() forgets
// listeners, waiting deliveries and registered services.
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class WearableLink {
    public static final String PAIRED_NODE_ID = "paired-node";
    public static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    private static final int API_NOT_CONNECTED = 17;
    private static final String TAG = "WearableLink";

    private static final Object LOCK = new Object();
    private static final List<WearableListenerService> SERVICES = new ArrayList<WearableListenerService>();
    private static final List<Delivery> WAITING = new ArrayList<Delivery>();
    private static final List<Registered<DataApi.DataListener>> DATA_LISTENERS = new ArrayList<Registered<DataApi.DataListener>>();
    private static final List<Registered<MessageApi.MessageListener>> MESSAGE_LISTENERS = new ArrayList<Registered<MessageApi.MessageListener>>();
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler worker;

    private WearableLink() {
    }

    // ---------------------------------------------------------------- test hooks

    /** Waits until the link's worker thread has run every delivery posted so far. */
    public static boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        worker().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Forgets listeners, waiting deliveries and registered services. */
    public static void reset() {
        synchronized (LOCK) {
            SERVICES.clear();
            WAITING.clear();
            DATA_LISTENERS.clear();
            MESSAGE_LISTENERS.clear();
        }
    }

    // ---------------------------------------------------------------- services

    static void serviceCreated(final WearableListenerService service) {
        final List<Delivery> waiting;
        synchronized (LOCK) {
            SERVICES.add(service);
            waiting = new ArrayList<Delivery>(WAITING);
            WAITING.clear();
        }
        if (!waiting.isEmpty()) {
            // the service's own onCreate calls this one first: what waited goes out once it has returned
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    worker().post(new Runnable() {
                        @Override
                        public void run() {
                            for (Delivery d : waiting) {
                                d.to(service);
                            }
                        }
                    });
                }
            });
        }
    }

    static void serviceDestroyed(WearableListenerService service) {
        synchronized (LOCK) {
            SERVICES.remove(service);
        }
    }

    private interface Delivery {
        void to(WearableListenerService service);
    }

    private static void deliverToServices(Context context, final Delivery delivery) {
        final List<WearableListenerService> live;
        synchronized (LOCK) {
            if (SERVICES.isEmpty()) {
                WAITING.add(delivery);
                live = null;
            } else {
                live = new ArrayList<WearableListenerService>(SERVICES);
            }
        }
        if (live == null) {
            startListenerService(context);
            return;
        }
        worker().post(new Runnable() {
            @Override
            public void run() {
                for (WearableListenerService s : live) {
                    delivery.to(s);
                }
            }
        });
    }

    private static void startListenerService(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
        try {
            List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
            if (found == null || found.isEmpty()) {
                context.startService(intent);
            } else {
                for (ResolveInfo info : found) {
                    context.startService(new Intent(intent).setComponent(
                            new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)));
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not start the wearable listener service", e);
        }
    }

    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("WearableLink");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    // ---------------------------------------------------------------- data items

    static final class LinkDataItem implements DataItem {
        final Uri uri;
        final DataMap dataMap;

        LinkDataItem(String path, DataMap dataMap) {
            this.uri = new Uri.Builder().scheme("wear").authority(PAIRED_NODE_ID).path(path).build();
            this.dataMap = dataMap;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "DataItem{" + uri + ", " + dataMap + "}";
        }
    }

    private static final class ChangedEvent implements DataEvent {
        private final LinkDataItem item;

        ChangedEvent(LinkDataItem item) {
            this.item = item;
        }

        @Override
        public int getType() {
            return TYPE_CHANGED;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }
    }

    static final class LinkDataApi implements DataApi {
        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            final LinkDataItem item = new LinkDataItem(request.path, request.dataMap.copy());
            final List<Registered<DataListener>> listeners;
            synchronized (LOCK) {
                listeners = new ArrayList<Registered<DataListener>>(DATA_LISTENERS);
            }
            deliverToServices(client.getContext(), new Delivery() {
                @Override
                public void to(WearableListenerService service) {
                    service.onDataChanged(new DataEventBuffer(Collections.<DataEvent>singletonList(new ChangedEvent(item))));
                }
            });
            for (final Registered<DataListener> r : listeners) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        r.listener.onDataChanged(new DataEventBuffer(Collections.<DataEvent>singletonList(new ChangedEvent(item))));
                    }
                });
            }
            return done((DataItemResult) new DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            });
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
            final byte[] data = asset == null ? null : asset.data;
            return done((GetFdForAssetResult) new GetFdForAssetResult() {
                @Override
                public InputStream getInputStream() {
                    return data == null ? null : new ByteArrayInputStream(data);
                }

                @Override
                public Status getStatus() {
                    return new Status(data == null ? 4005 : 0);
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
            synchronized (LOCK) {
                DATA_LISTENERS.add(new Registered<DataListener>(client, listener));
            }
            return done(new Status(0));
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
            synchronized (LOCK) {
                DATA_LISTENERS.remove(new Registered<DataListener>(client, listener));
            }
            return done(new Status(0));
        }
    }

    // ---------------------------------------------------------------- messages

    private static final class LinkMessageEvent implements MessageEvent {
        private final String path;
        private final byte[] data;

        LinkMessageEvent(String path, byte[] data) {
            this.path = path;
            this.data = data;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data.clone();
        }

        @Override
        public String toString() {
            return "MessageEvent{" + path + ", " + data.length + " bytes}";
        }
    }

    static final class LinkMessageApi implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            final int requestId;
            final int status;
            if (client.isConnected() && PAIRED_NODE_ID.equals(nodeId)) {
                requestId = REQUEST_IDS.getAndIncrement();
                status = 0;
                final LinkMessageEvent event = new LinkMessageEvent(path, data == null ? new byte[0] : data.clone());
                final List<Registered<MessageListener>> listeners = new ArrayList<Registered<MessageListener>>();
                synchronized (LOCK) {
                    for (Registered<MessageListener> r : MESSAGE_LISTENERS) {
                        if (r.client != client) {
                            listeners.add(r);
                        }
                    }
                }
                deliverToServices(client.getContext(), new Delivery() {
                    @Override
                    public void to(WearableListenerService service) {
                        service.onMessageReceived(event);
                    }
                });
                for (final Registered<MessageListener> r : listeners) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            r.listener.onMessageReceived(event);
                        }
                    });
                }
            } else {
                requestId = -1;
                status = client.isConnected() ? TARGET_NODE_NOT_CONNECTED : API_NOT_CONNECTED;
            }
            return done((SendMessageResult) new SendMessageResult() {
                @Override
                public int getRequestId() {
                    return requestId;
                }

                @Override
                public Status getStatus() {
                    return new Status(status);
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            synchronized (LOCK) {
                MESSAGE_LISTENERS.add(new Registered<MessageListener>(client, listener));
            }
            return done(new Status(0));
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            synchronized (LOCK) {
                MESSAGE_LISTENERS.remove(new Registered<MessageListener>(client, listener));
            }
            return done(new Status(0));
        }
    }

    // ---------------------------------------------------------------- nodes

    private static final Node PAIRED_NODE = new Node() {
        @Override
        public String getId() {
            return PAIRED_NODE_ID;
        }

        @Override
        public String getDisplayName() {
            return "Paired device";
        }

        @Override
        public String toString() {
            return "Node{" + PAIRED_NODE_ID + "}";
        }
    };

    static final class LinkNodeApi implements NodeApi {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return done((GetConnectedNodesResult) new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    // Unlike Play services, where getConnectedNodes lists the nodes actually
                    // connected, this stub always reports the one paired node, whatever the
                    // client's connection state.
                    return new ArrayList<Node>(Collections.singletonList(PAIRED_NODE));
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            });
        }
    }

    // ---------------------------------------------------------------- helpers

    private static final class Registered<L> {
        final GoogleApiClient client;
        final L listener;

        Registered(GoogleApiClient client, L listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Registered && ((Registered<?>) o).client == client && ((Registered<?>) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(client) * 31 + System.identityHashCode(listener);
        }
    }

    /**
     * Unlike Play services, where await blocks until the call has finished, this result is fixed
     * when the call is made; deliveries to services and listeners may still be pending on the
     * worker or main thread when await returns, which is why tests use awaitIdle.
     */
    private static <R extends Result> PendingResult<R> done(final R result) {
        return new PendingResult<R>() {
            @Override
            public R await() {
                return result;
            }
        };
    }
}
