/*
 * Runs XPing against localhost both synchronously and through its callback form, and checks the
 * ping output. pingAsync turns the callback into a blocking call: the callback completes a future
 * with "host: output", and the test waits up to 20 seconds for it.
 */
package com.limelight.xping;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class XPingTest {

    private static String pingAsync(String host) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        new XPing().PingAsync(host, 1, 3, (pinged, response) -> done.complete(pinged + ": " + response));
        return done.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void pingRunsTheDevicePingAndReturnsItsOutput() throws Exception {
        String out = new XPing().Ping("localhost");
        // The output is passed as the assertion message, so a failing check shows what ping
        // printed.
        assertTrue(out, out.contains("4 received"));
        assertTrue(pingAsync("localhost").matches("(?s)localhost: PING.*1 received.*"));
    }
}
