/*
 * Keeps a small persistent set of tasks in a private SharedPreferences file so they can be
 * reloaded later. init must run first: it enables caching only when the control config allows it,
 * then opens the file. Until then every method does nothing, and loadValidTasks returns null.
 * Entries are keyed by task id and hold the task's JSON.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.build.Transceiver;
import app.talravan.Task;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskCache {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean enabled = false;
    /**
     * Lifetime of a cached task. The default of 259200 seconds is 3 days, unless init replaces it
     * with the configured storage time.
     */
    public long ttlSeconds = 259200;

    public TaskCache() {

    }

    public static TaskCache getInstance() {
        return TaskCacheHolder.getInstance();
    }

    public static class TaskCacheHolder {
        public static final TaskCache INSTANCE = new TaskCache();

        public static TaskCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Stores a task only when fewer than 10 entries exist, the task is non-null, its type is "1"
     * and its id is not yet cached. An existing entry is never overwritten, and commit writes
     * synchronously.
     */
    public void save(String taskId, Task task) {
        if (!enabled || editor == null) {
            return;
        }
        int n = prefs.getAll().size();
        if (n >= 10) {
            return;
        }
        if (task == null ||
                task.taskType.compareToIgnoreCase("1") != 0  ||
                prefs.contains(taskId)
                ) {
            return;
        }
        editor.putString(taskId, task.toJson());
        editor.commit();
    }

    public void init() {
        if (Transceiver.getInstance().getControlConfig().isTaskCacheEnabled()) {
            enabled = true;
            ttlSeconds = Transceiver.getInstance().getControlConfig().getTaskStorageTime();
        }
        if (Transceiver.getInstance().getAppContext() != null && enabled) {
            prefs = Transceiver.getInstance().getAppContext().getSharedPreferences("enqTaskList", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public void remove(String taskId) {
        if (!enabled || editor == null) {
            return;
        }
        if (prefs != null && prefs.contains(taskId)) {
            editor.remove(taskId);
            editor.commit();
        }
    }

    public ArrayList<Task> loadValidTasks() {
        if (!enabled || prefs == null || editor == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        ArrayList<Task> validTaskList = new ArrayList<>();

        for (String key : prefs.getAll().keySet()) {
            String taskJson = prefs.getString(key, "");
            if (taskJson.length() < 1) {
                remove(key);
                continue;
            }
            try {
                Task task = new Task();
                // Keeps a task while releaseTime plus the TTL in milliseconds is still after now;
                // with the default that is 259200 × 1000 = 259,200,000 ms after release. Entries
                // that fail parseJson or have expired are deleted. An entry whose JSON throws
                // while parsing is left in place.
                if (task.parseJson(new JSONObject(taskJson)) && (task.releaseTime + ttlSeconds * 1000 > now)) {
                    validTaskList.add(task);
                } else {
                    remove(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return validTaskList;
    }

}
