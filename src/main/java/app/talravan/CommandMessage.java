/*
 * Carries one command: type, cmd, name, action and a string-to-string param map. It is built
 * either from the constructor arguments or by parseJson from a JSON object, and the static toJson
 * writes it back out as a JSON string.
 */
package app.talravan;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class CommandMessage {
    //api name
    public String name = "";

    //api received command
    public String cmd = "";

    //api task type
    public String type = "";

    //api action
    public String action = "start";

    //api task param
    public HashMap<String, String> param = new HashMap<String, String>();

    /**
     * The given map is stored by reference, so later changes the caller makes to it are visible
     * here.
     */
    public CommandMessage(String type, String cmd, String name, String action, HashMap<String, String> param) {
        this.type = type;
        this.cmd = cmd;
        this.name = name;
        this.action = action;
        this.param = param;
    }

    public CommandMessage() {
    }

    /**
     * type, cmd, name and param are required. A missing one throws, is logged, and returns false,
     * and fields assigned before that point keep their new values. action keeps "start" when
     * absent. Null-valued params are skipped. Values are added to the existing map, so parsing
     * twice merges both param sets.
     */
    public boolean parseJson(JSONObject json) {
        try {
            this.type = json.getString("type");
            this.cmd = json.getString("cmd");
            this.name = json.getString("name");
            if(json.has("action"))
                this.action = json.getString("action");
            JSONObject param = json.getJSONObject("param");
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                if (!param.isNull(key))
                    this.param.put(key, param.getString(key));
            }
            return true;
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return false;
        }
    }

    /**
     * Writes cmd, type, name and param but not action. Returns null instead of a string when a
     * JSONException occurs.
     */
    public static String toJson(CommandMessage command) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cmd", command.cmd);
            cmd.put("type", command.type);
            cmd.put("name", command.name);
            cmd.put("param", new JSONObject(command.param));
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return cmd.toString();
    }

}
