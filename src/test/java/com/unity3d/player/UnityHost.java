/*
 * Runs the command-line arguments as a script of static BridgeActivity calls inside a JUnit test.
 * main packs the arguments into a system property, play splits them into calls, invoke picks a
 * method by name and argument count, and convert turns each text argument into that parameter's
 * type. After the calls it waits for queued work and prints every entry of callbacks.
 */
package com.unity3d.player;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (the README's command runs main): does the Unity engine's part, calling BridgeActivity's
 * methods by name as CallStatic does, with LimelightActivity running and a listener handed in.
 */
public class UnityHost extends BridgeTestBase {

    public static void main(String[] args) {
        // JUnitCore creates the test itself and passes no arguments, so they travel in a system
        // property, newline-joined for play to split back.
        System.setProperty("unity.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        List<String> call = new ArrayList<>();
        // A line holding only ; ends a call, and the appended ; flushes the last one: arguments a,
        // x, ;, b give the calls [a, x] and [b]; empty lines are dropped.
        for (String arg : (System.getProperty("unity.calls", "") + "\n;").split("\n")) {
            if (!arg.equals(";")) {
                if (!arg.isEmpty()) call.add(arg);
                continue;
            }
            if (!call.isEmpty()) invoke(call);
            call.clear();
        }
        // lets posted results and background threads (pingAsync) answer
        for (int i = 0; i < 30; i++) {
            idle();
            // Thirty rounds of 100 ms allow about three seconds.
            Thread.sleep(100);
        }
        for (String callback : callbacks) System.out.println("callback " + callback);
    }

    private static void invoke(List<String> call) throws Exception {
        for (Method method : BridgeActivity.class.getMethods()) {
            // The first public method with that name and count wins; among overloads of equal
            // count, getMethods order decides, which is unspecified.
            if (!method.getName().equals(call.get(0)) || method.getParameterCount() != call.size() - 1) continue;
            Object[] values = new Object[call.size() - 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(method.getParameterTypes()[i], call.get(i + 1));
            }
            // The receiver is null, so only static methods run; an instance method throws
            // NullPointerException.
            Object result = method.invoke(null, values);
            System.out.println(call.get(0) + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
            return;
        }
        System.out.println("no BridgeActivity." + call.get(0) + " with " + (call.size() - 1) + " arguments");
    }

    private static Object convert(Class<?> type, String value) throws Exception {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == double.class) return Double.parseDouble(value);
        // A byte[] argument is a file path replaced by the file's bytes; a String[] is
        // comma-separated, so x,y gives {x, y}; other types get the text as is.
        if (type == byte[].class) return Files.readAllBytes(Paths.get(value));
        if (type == String[].class) return value.split(",");
        return value;
    }
}
