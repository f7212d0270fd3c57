/*
 * Holds client settings (endpoint hosts, identifiers, two domain values, an ldns flag and a host
 * whitelist) as public fields with built-in defaults. parseJson overwrites only the fields whose
 * keys appear in a JSON string. matchesWhitelist then checks names against the whitelist that
 * parseJson fills.
 */
package app.talravan;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

/**
 * 1. TDM 套餐变量
 * 2. 域名白名单
 */
public class BaseConfig {
    public String tdmPackage = "com.tdatamaster.tdm.TDataMaster";
    public String host = "config.talravan.example";
    public String v6Host = "v6.talravan.example";
    public String qcloudAppid = "YOUR_QCLOUD_APPID";
    public String cosDefaultDomain = "mustfilled";
    public String ldnsDomain = "mustfilled";
    public boolean ldnsEnabled = false;
    public ArrayList<String> whitelist = new ArrayList<String>();

    /**
     * Null input gives false. An empty whitelist gives true, so it admits every non-null name. An
     * entry starting with "*." matches by suffix once every "*" is removed: "*.example.com"
     * becomes ".example.com", so "a.example.com" matches but "example.com" does not, and this
     * suffix test is case-sensitive. Any other entry needs a case-insensitive exact match. Null
     * entries are skipped, and the first match ends the loop.
     */
    public boolean matchesWhitelist(String str) {
        boolean ret = false;
        if(null == str)
            return ret;
        if(whitelist.size() == 0)
            return true;
            for (String st : whitelist) {
                if (null == st)
                    continue;
                if (st.startsWith("*.")) {
                    if (str.endsWith(st.replace("*", ""))) {
                        ret = true;
                        break;
                    }
                } else {
                    if (st.compareToIgnoreCase(str) == 0) {
                        ret = true;
                        break;
                    }
                }
            }
        return ret;
    }

    public void parseJson(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("host")) {
                this.host = json.getString("host").replace("https://", "").replace("http://", "");
            }
            if (json.has("ldns")) {
                this.ldnsEnabled = json.getBoolean("ldns");
            }
            if (json.has("v6Host")) {
                this.v6Host = json.getString("v6Host").replace("https://", "").replace("http://", "");
            }
            if (json.has("tdmPackage")) {
                this.tdmPackage = json.getString("tdmPackage");
            }
            if (json.has("qcloudAppid")) {
                this.qcloudAppid = json.getString("qcloudAppid");
            }
            if (json.has("cosDefaultDomain")) {
                this.cosDefaultDomain = json.getString("cosDefaultDomain");
            }
            if (json.has("ldnsDomain")) {
                this.ldnsDomain = json.getString("ldnsDomain");
            }
            if(json.has("whitelist")) {
                // Clearing first makes a supplied whitelist replace the previous entries instead
                // of adding to them.
                whitelist.clear();
                JSONArray list = json.getJSONArray("whitelist");
                for(int i = 0; i < list.length(); i++) {
                    whitelist.add(list.getString(i));
                }
            }
        } catch (JSONException e) {
            // The same error goes to both the Android log and Logger2.
            Log.e("ENQSDK", "[BaseConfig.parseJson]\n" + e.toString());
            Logger2.error("ENQSDK", "[BaseConfig.parseJson]\n" + e.toString());
        }
    }

    /**
     * Field initializers run before this body, so these three assignments replace the initial
     * values of ldnsDomain, cosDefaultDomain and ldnsEnabled for every new instance.
     */
    public BaseConfig() {
        this.ldnsDomain = "ldns.talravan.example";
        this.cosDefaultDomain = ".myqcloud.com";
        this.ldnsEnabled = true;
    }

    public String getLdnsDomain() {
        return ldnsDomain;
    }

    public boolean isLdnsEnabled() {
        return ldnsEnabled;
    }

    public String getQcloudAppid() {
        return qcloudAppid;
    }


    public String getTdmPackage() {
        return tdmPackage;
    }

    public String getV6Host() {
        return v6Host;
    }


    public String getCosDefaultDomain() {
        return cosDefaultDomain;
    }

    public String getHost() {
        return host;
    }
}
