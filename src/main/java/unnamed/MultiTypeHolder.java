/*
 * Holds three untyped slots whose meaning depends on the constructor and the type code. Each
 * method casts the slots to the layout it expects, so calling it on a holder built for another
 * layout fails with ClassCastException. Layouts used here include a tree path (key, parent holder,
 * node map), a string with a list of strings that clone copies deeply, and cached analytics
 * default event parameters persisted as JSON in shared preferences. Others are a WebSocket
 * handshake request built from a URI, key and extra headers, a cancellable registry entry, and a
 * provider that assembles a ServiceBundle.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHolder
implements InstanceProvider,
TaskListener {
    /**
     * The type code selects the slot layout; clone, toString and the byte constructor switch on
     * it.
     */
    public final byte type;
    public Object first;
    public Object second;
    public Object third;
    public static MultiTypeHolder sharedInstance;

    /**
     * Header names are looked up in lowercase and values are compared exactly. The map is
     * therefore expected to hold lowercased entries: Connection: Upgrade passes only when stored
     * as connection mapped to upgrade.
     */
    public static void validateUpgradeHeaders(HashMap hashMap) {
        if (!"websocket".equals(hashMap.get("upgrade"))) {
            throw new HandshakeException("connection failed: missing header field in server handshake: Upgrade");
        }
        if (!"upgrade".equals(hashMap.get("connection"))) {
            throw new HandshakeException("connection failed: missing header field in server handshake: Connection");
        }
    }

    public static void checkHandshakeStatus(String string) {
        // In a status line such as "HTTP/1.1 101 Switching Protocols", characters 9 to 11 are
        // "101". A shorter line throws StringIndexOutOfBoundsException, and non-digits there throw
        // NumberFormatException.
        int n = Integer.parseInt(string.substring(9, 12));
        if (n == 407) {
            throw new HandshakeException("connection failed: proxy authentication not supported");
        }
        if (n == 404) {
            throw new HandshakeException("connection failed: 404 not found");
        }
        // Only 101 is accepted. 407 and 404 get their own messages, and any other code is reported
        // by number.
        if (n != 101) {
            throw new HandshakeException(MessageBuilder.withNumber(n, "connection failed: unknown status code "));
        }
    }

    /**
     * Pre-order walk: when bl is true the handler sees this node first, then each child is wrapped
     * with this holder as parent and visited with bl true. The root is skipped only when called
     * with false, and each child holder can rebuild its full path through toKey.
     */
    public void propagate(ViewWrapper viewWrapper, boolean bl) {
        if (bl) {
            ((ResponseHandler2)viewWrapper.delegate).handle(this);
        }
        // The entries are copied to an array before any child is visited, so the loop walks that
        // snapshot.
        Object[] objectArray = ((NodeMap)this.third).children.entrySet().toArray();
        int n = 0;
        while (n < objectArray.length) {
            Map.Entry entry = (Map.Entry)objectArray[n];
            new MultiTypeHolder((Key2)entry.getKey(), this, (NodeMap)entry.getValue(), (byte)1).propagate(viewWrapper, true);
            ++n;
        }
    }

    @Override
    public void cancelAndRemove(Task task) {
        BundleKeys bundleKeys = (BundleKeys)this.first;
        String string = (String)this.second;
        ScheduledFuture scheduledFuture = (ScheduledFuture)this.third;
        // The key is removed while holding the registry's lock, then the future is cancelled with
        // false, which does not interrupt a task that is already running.
        ConnectionRegistry connectionRegistry = bundleKeys.registry;
        synchronized (connectionRegistry) {
            connectionRegistry.remove(string);
        }
        scheduledFuture.cancel(false);
    }

    public byte[] buildHandshakeRequest() {
        HashMap hashMap = (HashMap)this.third;
        URI uri = (URI)this.first;
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        String query = uri.getQuery();
        String target = new StringBuilder().append(path).append(query == null ? "" : "?".concat(query)).toString();
        String host = uri.getHost();
        String hostHeader = uri.getPort() != -1 ? host + ":" + uri.getPort() : host;
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("Host", hostHeader);
        linkedHashMap.put("Upgrade", "websocket");
        linkedHashMap.put("Connection", "Upgrade");
        linkedHashMap.put("Sec-WebSocket-Version", "13");
        linkedHashMap.put("Sec-WebSocket-Key", (String)this.second);
        // Extra headers come after the five fixed ones and cannot replace them, because a name
        // already present is skipped.
        for (String key : (Set<String>)hashMap.keySet()) {
            if (!linkedHashMap.containsKey(key)) {
                linkedHashMap.put(key, (String)hashMap.get(key));
            }
        }
        String requestLine = StringUtils2.concat("GET ", target, " HTTP/1.1\r\n");
        StringBuilder request = new StringBuilder(requestLine);
        String headers = new String();
        for (String key : linkedHashMap.keySet()) {
            // Each header becomes "Name: value\r\n". The extra "\r\n" appended below ends the
            // header block with a blank line.
            headers = StringUtils2.concatWith(StringUtils2.append(headers, key, ": "), linkedHashMap.get(key), "\r\n");
        }
        byte[] bytes = request.append(headers).toString().concat("\r\n").getBytes(Charset.defaultCharset());
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (this.type) {
            default: {
                return super.clone();
            }
            // The constructor makes the copy's first a clone of this first and its second another
            // clone of that. Each string in the list is then cloned into the copy's list, so no
            // element is shared with the original.
            case 4: {
                MultiTypeHolder multiTypeHolder = new MultiTypeHolder(((ExtendedString)this.first).clone());
                for (ExtendedString extendedString : (ArrayList<ExtendedString>)this.third) {
                    ((ArrayList)multiTypeHolder.third).add(extendedString.clone());
                }
                return multiTypeHolder;
            }
        }
    }

    /**
     * Recurses up the parent chain and appends keys from root to leaf. A root with a null key
     * yields EMPTY, so root, a, b gives the key [a, b]. Any holder that has a parent must carry a
     * key, which Logger4.require enforces.
     */
    public ItemKey toKey() {
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder)this.second;
        Key2 key2 = (Key2)this.first;
        boolean bl = false;
        if (multiTypeHolder != null) {
            if (key2 != null) {
                bl = true;
            }
            Logger4.require(bl);
            return multiTypeHolder.toKey().append(key2);
        }
        return key2 != null ? new ItemKey(key2) : ItemKey.EMPTY;
    }

    /**
     * Consumes the key one head at a time and wraps each step's child node in a new holder whose
     * parent is the previous one. A missing child gets a fresh NodeMap that is not stored in the
     * parent's children; an empty key returns this holder.
     */
    public MultiTypeHolder extendPath(ItemKey itemKey) {
        MultiTypeHolder multiTypeHolder = this;
        Key2 key = itemKey.head();
        while (true) {
            NodeMap node = (NodeMap)multiTypeHolder.third;
            if (key == null) {
                return multiTypeHolder;
            }
            NodeMap child = node.children.containsKey(key) ? (NodeMap)node.children.get(key) : new NodeMap();
            multiTypeHolder = new MultiTypeHolder(key, multiTypeHolder, child, (byte)1);
            itemKey = itemKey.tail();
            key = itemKey.head();
        }
    }

    @Override
    public Object get() {
        FiscalSoapClient fiscalSoapClient = new FiscalSoapClient((byte)25);
        Creator creator = new Creator((byte)23);
        ConfigHolder configHolder = (ConfigHolder)((Component)this.first).get();
        TimerHolder timerHolder = (TimerHolder)((ClientOptions)this.second).get();
        BufferHolder bufferHolder = (BufferHolder)((BufferHolder)this.third).get();
        return new ServiceBundle(fiscalSoapClient, creator, configHolder, timerHolder, bufferHolder);
    }

    /**
     * Returns the cached bundle if present. Otherwise it parses the stored JSON array of {n, t, v}
     * objects, where t is d, l or s. A bad entry is dropped alone: with {"n":"c","t":"l","v":"x"},
     * the NumberFormatException drops only c. Unknown types are warned about and skipped.
     */
    public Bundle loadDefaultParameters() {
        AnalyticsContext analyticsContext = (AnalyticsContext)this.third;
        AnalyticsCore analyticsCore = (AnalyticsCore)analyticsContext.core;
        Bundle cached = (Bundle)this.second;
        if (cached != null) {
            return cached;
        }
        String stored = analyticsContext.preferences().getString("default_event_parameters", null);
        if (stored != null) {
            try {
                Bundle bundle = new Bundle();
                JSONArray jsonArray = new JSONArray(stored);
                for (int index = 0; index < jsonArray.length(); index++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        String name = jsonObject.getString("n");
                        String valueType = jsonObject.getString("t");
                        switch (valueType) {
                            case "d":
                                bundle.putDouble(name, Double.parseDouble(jsonObject.getString("v")));
                                break;
                            case "l":
                                bundle.putLong(name, Long.parseLong(jsonObject.getString("v")));
                                break;
                            case "s":
                                bundle.putString(name, jsonObject.getString("v"));
                                break;
                            default: {
                                AnalyticsLogger logger = analyticsCore.logger;
                                AnalyticsCore.ensureInitialized(logger);
                                logger.logger.warn(valueType, "Unrecognized persisted bundle type. Type");
                                break;
                            }
                        }
                    }
                    catch (JSONException | NumberFormatException exception) {
                        AnalyticsLogger logger = analyticsCore.logger;
                        AnalyticsCore.ensureInitialized(logger);
                        logger.logger.log("Error reading value from SharedPreferences. Value dropped");
                    }
                }
                this.second = bundle;
            }
            catch (JSONException jsonException) {
                AnalyticsLogger logger = analyticsCore.logger;
                AnalyticsCore.ensureInitialized(logger);
                logger.logger.log("Error loading bundle from SharedPreferences. Values will be lost");
            }
        }
        // Used when nothing is stored or the stored text is not a JSON array. The empty default
        // bundle is cached so later calls skip shared preferences.
        Bundle result = (Bundle)this.second;
        if (result == null) {
            // Fall back to the empty default bundle
            result = (Bundle)this.first;
            this.second = result;
        }
        return result;
    }

    /**
     * A null bundle counts as empty, and an empty bundle removes the stored key. Otherwise each
     * String, Long or Double is saved as text with its type, so Long 5 becomes
     * {"n":"k","v":"5","t":"l"}. An Integer 5 is warned about and skipped, and null values are
     * skipped silently.
     */
    public void saveDefaultParameters(Bundle bundle) {
        AnalyticsContext analyticsContext = (AnalyticsContext)this.third;
        AnalyticsCore analyticsCore = (AnalyticsCore)analyticsContext.core;
        if (bundle == null) {
            bundle = new Bundle();
        }
        SharedPreferences.Editor editor = analyticsContext.preferences().edit();
        if (bundle.size() == 0) {
            editor.remove("default_event_parameters");
        } else {
            JSONArray jsonArray = new JSONArray();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value == null) continue;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("n", key);
                    jsonObject.put("v", value.toString());
                    if (value instanceof String) {
                        jsonObject.put("t", "s");
                    } else if (value instanceof Long) {
                        jsonObject.put("t", "l");
                    } else if (value instanceof Double) {
                        jsonObject.put("t", "d");
                    } else {
                        AnalyticsLogger logger = analyticsCore.logger;
                        AnalyticsCore.ensureInitialized(logger);
                        logger.logger.warn(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                        continue;
                    }
                    jsonArray.put(jsonObject);
                }
                catch (JSONException jsonException) {
                    AnalyticsLogger logger = analyticsCore.logger;
                    AnalyticsCore.ensureInitialized(logger);
                    logger.logger.warn(jsonException, "Cannot serialize bundle value to SharedPreferences");
                }
            }
            editor.putString("default_event_parameters", jsonArray.toString());
        }
        // apply writes asynchronously. The cache is then set to the given bundle, including any
        // values that could not be persisted.
        editor.apply();
        this.second = bundle;
    }

    @Override
    public String toString() {
        // Prints the key name, or "<anon>" when there is none, then the node map formatted with a
        // tab indent.
        switch (this.type) {
            case 1: {
                Key2 key2 = (Key2)this.first;
                String string = key2 == null ? "<anon>" : key2.name;
                return StringUtils2.append("", string, "\n").append(((NodeMap)this.third).format("\t")).toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Only type 4 fills its slots, with empty strings and an empty list; other codes leave all
     * three slots null.
     */
    public MultiTypeHolder(byte by) {
        this.type = by;
        switch (by) {
            case 4:
                this.first = new ExtendedString("", 0L, null);
                this.second = new ExtendedString("", 0L, null);
                this.third = new ArrayList();
                return;
            default:
                return;
        }
    }

    public MultiTypeHolder(Object object, Object object2, Object object3, byte by) {
        this.type = by;
        this.first = object;
        this.second = object2;
        this.third = object3;
    }

    /**
     * The empty bundle in first is the fallback, and second starts null so that the first load
     * reads shared preferences.
     */
    public MultiTypeHolder(AnalyticsContext analyticsContext) {
        this.type = (byte)7;
        this.third = analyticsContext;
        Preconditions.requireNonEmpty("default_event_parameters");
        this.first = new Bundle();
    }

    /**
     * second is a separate clone, so changes to first do not reach it.
     */
    public MultiTypeHolder(ExtendedString extendedString) {
        this.type = (byte)4;
        this.first = extendedString;
        this.second = extendedString.clone();
        this.third = new ArrayList();
    }

    public MultiTypeHolder(Context context, LocationManager locationManager) {
        this.type = (byte)2;
        this.third = new NodeList2();
        this.first = context;
        this.second = locationManager;
    }
}
