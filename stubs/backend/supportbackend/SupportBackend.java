/*
 * Stand-in for the customer support's backend (not part of the app), on the JDK's HTTP server, in memory:
 * POST /tasks, GET /tasks/{code}, POST /tasks/{code}/replies|resolve|evaluation|feedback, POST /files?name=N.
 */
package supportbackend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBackend {
    private final HttpServer server;
    private final Map<String, JSONObject> tasks = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public SupportBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new SupportBackend(Integer.parseInt(args[0]));
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JSONObject createTask(JSONObject fields) throws JSONException {
        JSONObject task = new JSONObject().put("taskCode", "T" + (tasks.size() + 1)).put("createTime", System.currentTimeMillis())
                .put("statusList", new JSONArray().put("Submitted").put("In progress").put("Done")).put("replies", new JSONArray());
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            task.put(key, fields.get(key));
        }
        tasks.put(task.getString("taskCode"), task);
        return task;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        byte[] body = ex.getRequestBody().readAllBytes();
        Object answer = null;
        int status = 404;
        try {
            JSONObject task = path.length > 2 ? tasks.get(path[2]) : null;
            JSONObject in = new JSONObject(body.length == 0 || path[1].equals("files") ? "{}" : new String(body, UTF_8));
            switch (ex.getRequestMethod() + path.length + path[1]) {
                case "POST2tasks":
                    answer = createTask(in);
                    break;
                case "GET3tasks":
                    if (task != null) answer = task.put("stayTime", (System.currentTimeMillis() - task.getLong("createTime")) / 60000 + " min");
                    break;
                case "POST4tasks":
                    if (task == null) break;
                    answer = task;
                    if (path[3].equals("replies")) {
                        String content = in.getString("content"), file = content.replaceFirst("^.*/files/", "");
                        JSONObject reply = new JSONObject().put("content", content).put("timestamp", System.currentTimeMillis())
                                .put("msgType", in.getInt("replyFormat") == 2 ? 204 : 200).put("userId", ex.getRequestHeaders().getFirst("User-Id"));
                        if (files.containsKey(file)) reply.put("fileName", file.substring(file.indexOf('/') + 1)).put("fileSize", files.get(file).length);
                        task.getJSONArray("replies").put(reply);
                    } else if (path[3].equals("resolve")) {
                        task.put("resolve", true).put("resolved", in.getBoolean("resolved"));
                    } else if (path[3].equals("evaluation")) {
                        task.put("evaluate", true).put("evaluation", in);
                    } else if (path[3].equals("feedback")) {
                        String counter = in.getBoolean("helpful") ? "goodFeedbackNum" : "badFeedbackNum";
                        task.put(counter, task.optInt(counter) + 1);
                    }
                    break;
                case "POST2files":
                    if (body.length == 0) {
                        status = 400;
                        break;
                    }
                    String key = files.size() + 1 + "/" + ex.getRequestURI().getQuery().substring("name=".length());
                    files.put(key, body);
                    answer = new JSONObject().put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + key);
                    break;
                case "GET4files":
                    answer = files.get(path[2] + "/" + path[3]);
                    break;
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(UTF_8);
        ex.sendResponseHeaders(answer == null ? status : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
