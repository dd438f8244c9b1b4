/*
 * Saves upload listeners as JSON and rebuilds them. toJson wraps a listener in an object whose
 * type is its getKey value and whose data is its Gson tree; fromJson reads type back, maps it to a
 * class through getType and deserializes data into it. The round trip works only when getKey and a
 * getType case agree. The five listeners in this package return ingredients, receipts_log,
 * receipts, resources and documents, and getType maps each back to its own class.
 */
package com.garbevo.takuin.app.io;

import android.util.Log;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.interfaces.UploadSuccessListenerRegistry;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.JsonTreeReader;
import unnamed.UiUtils2;
import unnamed.ValueFormatter;

public class TakuinUploadListenerRegistry
        implements UploadSuccessListenerRegistry {

    @Override
    public OnUploadListener fromJson(String json) {
        // Stays null for null input, a missing data member or a parse error, so callers must
        // handle null.
        OnUploadListener listener = null;
        if (json != null) {
            try {
                JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
                String type = jsonObject.get("type").getAsString();
                if (type == null) {
                    Log.e("TAKUIN LISTENER", "No listener type found for json " + json);
                    return null;
                }
                JsonElement data = jsonObject.get("data");
                // Setup converters
                ArrayList converters = new ArrayList();

                // Listener classes must be registered with a converter before they can be
                // rebuilt from a JsonElement
                converters.add(new Pair<>(TakuinUploadListener.class, new TakuinListenerCreator()));
                converters.add(new Pair<>(TakuinArrayUploadListener.class, new TakuinArrayListenerCreator()));

                // Get the listener type registered for this key
                Type sType = getType(type);
                // Unknown keys fall to getType's default and end here with null.
                if (sType == null) {
                    Log.e("LISTENER", "Unknown listener type: " + type);
                    return null;
                }
                // Example: the string toJson makes for a ReceiptsUploadListener has type receipts,
                // so getType picks ReceiptsUploadListener and this Gson fills its receiptIds from
                // data.
                Gson g = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, converters);
                // Transform JsonElement (data) to the listener type
                if (data != null) {
                    // JsonTreeReader streams the already parsed element, so data is not printed
                    // and parsed again; TypeToken.get wraps the chosen Type.
                    listener = (OnUploadListener) g.fromJson(new JsonTreeReader(data), TypeToken.get(sType));
                }
            } catch (JsonParseException ex) {
                Log.e("LISTENER", ex.getMessage(), ex);
            }
        }
        return listener;
    }

    @Override
    public Type getType(String type) {
        Type sType;
        // Each case builds a TypeToken subclass only to read its captured type argument.
        switch (type)
        {
            case "uncaughtException":
                // CrashHandler uploads
                sType = new TakuinUploadListenerRegistry$8().getType();
                break;
            case "generic":
                // A generic listener marks the uploaded records
                sType = new TakuinUploadListenerRegistry$1().getType();
                break;
            case "array":
                // This listener marks a list of ids as uploaded
                sType = new TakuinUploadListenerRegistry$2().getType();
                break;
            case "receipts_log":
                // this listener marks receipt log entries as uploaded
                sType = new TakuinUploadListenerRegistry$6().getType();
                break;
            case "receipts":
                // This listener will mark receipts as uploaded in local DB
                sType = new TakuinUploadListenerRegistry$5().getType();
                break;
            case "resources":
                // This listener will mark resources as uploaded in local DB
                sType = new TakuinUploadListenerRegistry$4().getType();
                break;
            case "ingredients":
                // This listener marks product ingredients as uploaded
                sType = new TakuinUploadListenerRegistry$3().getType();
                break;
            case "documents":
                sType = new TakuinUploadListenerRegistry$7().getType();
                break;
            // An unknown key gives null, which fromJson logs and turns into a null listener.
            default:
                sType = null;
                break;
        }
        return sType;
    }

    @Override
    public String toJson(OnUploadListener listener) {
        String json = null;

        // A null listener gives null rather than a JSON string.
        if (listener != null) {
            JsonObject jsonObject = new JsonObject();

            // Written first so that fromJson can pick the class before reading data.
            jsonObject.addProperty("type", listener.getKey());

            // No creators are passed because Gson uses InstanceCreators only when deserializing.
            Gson g = UiUtils2.createGson(ValueFormatter.ISO_PATTERN, null);
            jsonObject.add("data", g.toJsonTree(listener));

            json = jsonObject.toString();
        }

        return json;
    }

    /**
     * Ignores the requested type and returns a fresh listener from the no-argument constructor,
     * which sets creator; Gson then fills the remaining fields from data.
     */
    public static class TakuinListenerCreator
            implements InstanceCreator<Object> {
        @Override
        public final Object createInstance(Type type) {
            return new TakuinUploadListener();
        }
    }

    /**
     * Does the same for TakuinArrayUploadListener, so array listeners keep their creator after
     * deserialization.
     */
    public static class TakuinArrayListenerCreator
            implements InstanceCreator<Object> {
        @Override
        public final Object createInstance(Type type) {
            return new TakuinArrayUploadListener();
        }
    }
}
