/*
 * Extends org.json's JSONObject so that typed getters return a default instead of throwing when a
 * key is absent. Keys that are present still go to the parent getters, which can throw on a wrong
 * type.
 */
package com.tencent.agsdk.libware.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {


    public SafeJSONObject() {
    }

    public SafeJSONObject(String jsonString) throws JSONException {
        super(jsonString);
    }

    public boolean getBoolean(String name) throws JSONException {
        // An absent key reads as false, so a missing key and a stored false look the same.
        if(!this.has(name)){
            return false;
        }
        return super.getBoolean(name);
    }


    public double getDouble(String name) throws JSONException {
        if(!this.has(name)){
            // A missing number reads as -1, which cannot be told apart from a stored -1; getInt
            // and getLong do the same.
            return -1;
        }
        return super.getDouble(name);
    }

    public int getInt(String name) throws JSONException {
        if(!this.has(name)){
            return -1;
        }
        return super.getInt(name);
    }

    public JSONArray getJSONArray(String name) throws JSONException {
        if(!this.has(name)){
            return new JSONArray();
        }
        return super.getJSONArray(name);
    }

    public JSONObject getJSONObject(String name) throws JSONException {
        if(!this.has(name)){
            // Only an absent key gives a SafeJSONObject; a nested object that is present comes
            // back as a plain JSONObject.
            return new SafeJSONObject();
        }

        return super.getJSONObject(name);
    }

    public long getLong(String name) throws JSONException {
        if(!this.has(name)){
            return -1;
        }

        return super.getLong(name);
    }

    public String getString(String name) throws JSONException {
        if(!this.has(name)){
            return "";
        }

        return super.getString(name);
    }

}
