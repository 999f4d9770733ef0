/*
 * JUnit rule that runs stubs/server/server.py with python3 on a free local port for each test and
 * waits until the port accepts connections. It then publishes the base URL in the moviehub.api.url
 * system property and resets ApiClient. after clears the property, resets ApiClient again and
 * destroys the process. baseUrl stays null until before has run, so storeConfig and baseUrl are
 * only meaningful inside a test. stop lets a test shut the server down early.
 */
package network.api.rest.client;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.google.gson.Gson;
import com.talrolio.app.moviehub.prefs.PreferenceStore;

import java.util.HashMap;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs stubs/server/server.py on a free port for one test and points ApiClient at it
 * (system property moviehub.api.url).
 */
public class StandInServer extends ExternalResource {
    private Process process;
    private String baseUrl;

    public String baseUrl() {
        return baseUrl;
    }

    /** Stores the server's config as SplashActivity does: the app's own config call, kept as JSON. */
    public void storeConfig() {
        // This depends on before having set baseUrl. It sends an empty parameter map and stores
        // the answer as JSON, the same format PreferenceStore reads back.
        ApiService api = ApiClient.getAppClient(baseUrl).create(ApiService.class);
        new PreferenceStore(RuntimeEnvironment.getApplication())
                .setAdsModel(new Gson().toJson(api.getConfig(f.b.a.a.a(2376415793763077147L), new HashMap<>()).blockingFirst()));
    }

    @Override
    protected void before() throws Exception {
        int port;
        // Binding port 0 makes the OS choose a free port. The socket is closed before the server
        // starts so that the server can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Sending combined output to a file keeps the child from blocking on a full pipe that
        // nobody reads.
        File log = File.createTempFile("stand-in-server", ".log");
        log.deleteOnExit();
        process = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                .directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        // Each attempt connects with a 200 ms timeout and sleeps 100 ms after a failure. It gives
        // up with IllegalStateException once 52 attempts have failed (i reaches 51), or as soon as
        // the process has exited.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                break;
            } catch (Exception e) {
                if (i > 50 || !process.isAlive()) throw new IllegalStateException("stand-in server did not start", e);
                Thread.sleep(100);
            }
        }
        // The trailing slash lets request paths such as "api/search" be appended directly.
        baseUrl = "http://127.0.0.1:" + port + "/";
        System.setProperty("moviehub.api.url", baseUrl);
        // The reset comes after the property is set, so nothing built before this point is reused
        // for this test.
        ApiClient.resetClient();
    }

    /** Stops the server; later requests to it fail to connect. */
    public void stop() throws InterruptedException {
        // waitFor blocks until the process has ended, so the server is down when stop returns. The
        // later destroy in after then has no effect on the exited process.
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    @Override
    protected void after() {
        // Clearing the property keeps this test's port from leaking into later tests.
        System.clearProperty("moviehub.api.url");
        ApiClient.resetClient();
        if (process != null) process.destroy();
    }
}
