package com.limelight.xping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class XPingTest {

    @Test
    public void pingRunsTheDevicePingAndReturnsItsOutput() {
        String out = new XPing().Ping("localhost");
        assertTrue(out, out.contains("4 received"));
    }

    @Test
    public void pingOfAnUnknownHostReturnsOutputWithoutReplies() {
        String out = new XPing().Ping("no-such-host.invalid");
        assertFalse(out.contains("bytes from"));
    }

    @Test
    public void pingAsyncReportsOnceWithTheOutput() throws Exception {
        CompletableFuture<String[]> done = new CompletableFuture<>();
        new XPing().PingAsync("localhost", 1, 5, (host, response) -> done.complete(new String[] {host, response}));
        String[] result = done.get(20, TimeUnit.SECONDS);
        assertEquals("localhost", result[0]);
        assertTrue(result[1], result[1].contains("1 received"));
    }

    @Test
    public void pingAsyncOfAnUnknownHostStillReports() throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        new XPing().PingAsync("no-such-host.invalid", 1, 2, (host, response) -> done.complete(response));
        assertFalse(done.get(20, TimeUnit.SECONDS).contains("bytes from"));
    }
}
