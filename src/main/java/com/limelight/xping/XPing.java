/*
 * Runs the system ping command as a child process and captures its standard output line by line
 * into one string. Ping blocks the caller while sending four probes, while PingAsync runs on a new
 * thread with a caller-chosen count and deadline and hands the output to the listener.
 */
package com.limelight.xping;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class XPing {
	public String Ping(String host) {
		StringBuilder sb = new StringBuilder();
		Process process = null;
		
		try {
			// The host is appended to the command text, and exec splits that text on whitespace
			// into arguments.
			process = Runtime.getRuntime().exec(
					"/system/bin/ping -c 4 " + host);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String read;

			// readLine returns null only when the process closes its output, so this loop waits
			// for ping to finish.
			while ((read = reader.readLine()) != null)
			{
				sb.append(read).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller gets null rather than partial output.
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		
		return sb.toString();
	}
	
	public void PingAsync(final String host, final int count, final int timeout, final IPingListener listener){
        new Thread() {
            @Override
            public void run() {
            	StringBuilder sb = new StringBuilder();
                Process process = null;
                
        		try {
        			// -w caps the total run time in seconds, so a slow host cannot hold the thread
        			// indefinitely.
        			String command = "ping -c " + count + " -w "+timeout+" " + host;
        			process = Runtime.getRuntime().exec(command);

        			BufferedReader reader = new BufferedReader(new InputStreamReader(
        					process.getInputStream()));

        			String read;

        			while ((read = reader.readLine()) != null)
        			{
        				sb.append(read).append("\n");
        			}
        		} catch (Throwable e) {
        			// whatever was read so far is still reported
        		} finally {
                    if (process != null) {
                    	process.destroy();
                    }
        		}
        		
        		String response = sb.toString();
        		// This runs on the background thread, so the listener must hop threads itself
        		// before touching UI.
        		listener.OnPingFinish(host, response);
            }
        }.start();
	}
}
