/*
 * Runs IClientAndroid against a local HTTP server that answers its init request with session
 * headers, one of them the key for the encrypted store. The tests check that stored values read
 * back only under that key. The server starts before each test and stops after it. Its handler
 * reads dbKey when a request arrives, so a test changes the key by setting the field before
 * opening a client.
 */
package com.dordetra.iclientandroid;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStoreTest {

    private HttpServer server;

    private String dbKey = "0123456789abcdef";

    @Before
    public void startInitServer() throws Exception {
        // Port 0 lets the system pick a free port, which openClient reads back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/init", exchange -> {
            exchange.getResponseHeaders().add("x-iserver-nexttoken", "n1");
            exchange.getResponseHeaders().add("x-iserver-sessiontoken", "s1");
            exchange.getResponseHeaders().add("x-iserver-appurl", "/app");
            exchange.getResponseHeaders().add("x-iserver-dbkey", dbKey);
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopInitServer() {
        server.stop(0);
    }

    private IClientAndroid openClient() throws Exception {
        IClientAndroid client = new IClientAndroid(RuntimeEnvironment.getApplication(), true);
        client.initialize("http://127.0.0.1:" + server.getAddress().getPort() + "/init", "ixvetro", "1.0",
                "", "", "", "", "", "", "", 5000, 5000);
        return client;
    }

    @Test
    public void valuesAreStoredEncryptedUnderTheSessionKey() throws Exception {
        IClientAndroid client = openClient();
        assertTrue(client.isAvailable());
        assertEquals(dbKey, client.getDbKey());
        client.setItemEncrypted("EMAIL", "me@example.org");
        // The second write under the same name replaces the first.
        client.setItemEncrypted("EMAIL", "you@example.org");
        assertEquals("you@example.org", client.getItemEncrypted("EMAIL"));
        assertNull(client.getItemEncrypted("PASSWORD"));
        // Read through the adapter with another key, the stored value is not found.
        assertNull(client.getDbAdapter().getItem("fedcba9876543210", "EMAIL"));
        client.close();

        // a new session with another key cannot read what the first one wrote
        dbKey = "ffffffffffffffff";
        IClientAndroid other = openClient();
        assertNull(other.getItemEncrypted("EMAIL"));
        other.close();
    }

    @Test
    public void initWithoutKeyLeavesClientUnavailable() throws Exception {
        dbKey = "";
        IClientAndroid client = openClient();
        // With the key header empty, the client must report itself unavailable.
        assertTrue(!client.isAvailable());
        client.close();
    }
}
