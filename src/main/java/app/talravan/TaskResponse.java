/*
 * Parses a task-list response: code, message, ip and a "task" array, each element of which becomes
 * a Task.
 */
package app.talravan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class TaskResponse {
    public int code = -1;
    public String message = "";
    public String ip = "";
    public List<Task> tasks = new ArrayList<Task>();

    public void parseJson(JSONObject json) {
        try {
            this.code = json.getInt("code");
            this.message = json.getString("message");
            this.ip = json.getString("ip");
            JSONArray tasks = json.getJSONArray("task");
            for (int i = 0; i < tasks.length(); i++) {
                Task task = new Task();
                // The result of Task.parseJson is not checked, so a task that fails to parse is
                // still added with whatever fields it got.
                task.parseJson((JSONObject)tasks.get(i));
                this.tasks.add(task);
            }
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
        }
    }
}
