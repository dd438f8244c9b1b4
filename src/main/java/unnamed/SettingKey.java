/*
 * Gives one small class several roles: each instance carries a byte tag, and getValue switches on
 * that tag to read one configuration flag. Static helpers convert preferences to and from a
 * protobuf message. readPreferences parses the proto from a file stream, copies each typed entry
 * into a working Preferences, and returns a new Preferences over a LinkedHashMap copy of it.
 * writePreferences walks the entries the other way, building one proto value per entry and then
 * serialising the whole message through a CodedOutput. getDependencies and currentTimeMillis are
 * independent helpers that use no instance state.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * One type whose byte `type` picks the flag that getValue returns. It also holds static helpers
 * for reading and writing the preferences proto.
 */
public final class SettingKey implements ValueSource, ContextKey, TimeSource, ValueProvider {
    public static SettingKey instance;
    /**
     * Chooses the branch in getValue; tags 7 through 28 each read a specific flag, and every other
     * value falls to the default branch.
     */
    public final byte type;
    /**
     * No tag 4 is declared here; in getValue, tags 1, 2, 3, 5, 6 and 29 all reach the default
     * branch.
     */
    public static final SettingKey SETTING_1 = new SettingKey((byte) 1);
    public static final SettingKey SETTING_2 = new SettingKey((byte) 2);
    public static final SettingKey SETTING_3 = new SettingKey((byte) 3);
    public static final SettingKey SETTING_5 = new SettingKey((byte) 5);
    public static final SettingKey SETTING_6 = new SettingKey((byte) 6);
    public static final SettingKey SETTING_7 = new SettingKey((byte) 7);
    public static final SettingKey SETTING_8 = new SettingKey((byte) 8);
    public static final SettingKey SETTING_9 = new SettingKey((byte) 9);
    public static final SettingKey SETTING_10 = new SettingKey((byte) 10);
    public static final SettingKey SETTING_11 = new SettingKey((byte) 11);
    public static final SettingKey SETTING_12 = new SettingKey((byte) 12);
    public static final SettingKey SETTING_13 = new SettingKey((byte) 13);
    public static final SettingKey SETTING_14 = new SettingKey((byte) 14);
    public static final SettingKey SETTING_15 = new SettingKey((byte) 15);
    public static final SettingKey SETTING_16 = new SettingKey((byte) 16);
    public static final SettingKey SETTING_17 = new SettingKey((byte) 17);
    public static final SettingKey SETTING_18 = new SettingKey((byte) 18);
    public static final SettingKey SETTING_19 = new SettingKey((byte) 19);
    public static final SettingKey SETTING_20 = new SettingKey((byte) 20);
    public static final SettingKey SETTING_21 = new SettingKey((byte) 21);
    public static final SettingKey SETTING_22 = new SettingKey((byte) 22);
    public static final SettingKey SETTING_23 = new SettingKey((byte) 23);
    public static final SettingKey SETTING_24 = new SettingKey((byte) 24);
    public static final SettingKey SETTING_25 = new SettingKey((byte) 25);
    public static final SettingKey SETTING_26 = new SettingKey((byte) 26);
    public static final SettingKey SETTING_27 = new SettingKey((byte) 27);
    public static final SettingKey SETTING_28 = new SettingKey((byte) 28);
    public static final SettingKey SETTING_29 = new SettingKey((byte) 29);

    public SettingKey(byte b) {
        this.type = b;
    }

    @Override
    public Object getDependencies(WorkspaceHolder wl) {
        // Asks the holder for an Executor registered under DefaultExecutor and wraps it in a new
        // ExecutorHolder on every call; the byte tag plays no part.
        Executor executor = (Executor) wl.getDependencyObject(new DependencyRequest(DefaultExecutor.class, Executor.class));
        return new ExecutorHolder(executor);
    }

    /**
     * Wall-clock time in milliseconds, which can jump backwards or forwards if the device clock is
     * changed.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Parse failures are wrapped in InvalidPreferencesException with the cause kept, and every
     * throwable, checked or not, leaves unchanged through sneakyThrow, so callers may receive
     * checked exceptions this signature does not declare.
     */
    public static Preferences readPreferences(FileInputStream input) {
        try {
            PreferencesProto proto;
            try {
                // Lets the parse exception be caught although parseFrom does not declare it.
                if (false) {
                    throw (CodingException) null;
                }
                proto = PreferencesProto.parseFrom(input);
            } catch (CodingException e3) {
                throw new InvalidPreferencesException("Unable to parse preferences proto.", e3);
            }
            PreferencePair[] pairs = new PreferencePair[0];
            // Working object, built with false and filled by the set calls below; the caller
            // receives a separate Preferences built with true instead of this one.
            Preferences preferences = new Preferences(false);
            PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
            preferences.checkMutable();
            // No initial pairs are ever passed here.
            if (pairsCopy.length > 0) {
                PreferencePair first = pairsCopy[0];
                throw null;
            }
            Map preferencesMap = proto.getPreferencesMap();
            for (Map.Entry entry : (Set<Map.Entry>) preferencesMap.entrySet()) {
                // The raw map's keys are the stored names and its values are PreferenceValue
                // messages; each name becomes a fresh PreferenceKey.
                String str = (String) entry.getKey();
                PreferenceValue preferenceValue = (PreferenceValue) entry.getValue();
                int valueCase = preferenceValue.getValueCase();
                // A value case of 0 becomes -1 and is rejected as null. Any other case number is
                // mapped through OrdinalMapping and the UnpackException.values table to a label:
                // labels 1 to 8 pick the stored type, 9 means the value is not set, and anything
                // else ends in UnmatchedCaseException.
                switch (valueCase == 0 ? -1 : UnpackException.values[OrdinalMapping.ordinalOf(valueCase)]) {
                    case -1:
                        // Any single bad entry aborts the whole read, so no partial Preferences is
                        // ever returned.
                        throw new InvalidPreferencesException("Value case is null.", null);
                    case 1:
                        preferences.set(new PreferenceKey(str), preferenceValue.getBoolean());
                        continue;
                    case 2:
                        preferences.set(new PreferenceKey(str), preferenceValue.getFloat());
                        continue;
                    case 3:
                        preferences.set(new PreferenceKey(str), preferenceValue.getDouble());
                        continue;
                    case 4:
                        preferences.set(new PreferenceKey(str), preferenceValue.getInteger());
                        continue;
                    case 5:
                        preferences.set(new PreferenceKey(str), preferenceValue.getLong());
                        continue;
                    case 6:
                        preferences.set(new PreferenceKey(str), preferenceValue.getString());
                        continue;
                    case 7: {
                        PreferenceKey setKey = new PreferenceKey(str);
                        ProtoStringList strings = preferenceValue.getStringSet().getStringsList();
                        // The repeated string field is turned into a Set by CollectionHelpers, so
                        // set preferences read back as Sets.
                        preferences.set(setKey, CollectionHelpers.toSet(strings));
                        continue;
                    }
                    case 8: {
                        PreferenceKey bytesKey = new PreferenceKey(str);
                        ByteBlock obj3 = preferenceValue.getBytes();
                        int size = obj3.size();
                        byte[] bytes;
                        // An empty ByteBlock maps to the shared ByteArrays.EMPTY instead of a new
                        // array. A non-empty one, say of 12 bytes, is copied into a fresh 12-byte
                        // array, so the stored value does not share the proto's storage.
                        if (size == 0) {
                            bytes = ByteArrays.EMPTY;
                        } else {
                            bytes = new byte[size];
                            obj3.copyTo(size, bytes);
                        }
                        preferences.set(bytesKey, bytes);
                        continue;
                    }
                    case 9:
                        throw new InvalidPreferencesException("Value not set.", null);
                    default:
                        throw new UnmatchedCaseException();
                }
            }
            Map resultMap = preferences.asMap();
            // new LinkedHashMap copies the entries in asMap's iteration order, so the returned
            // Preferences holds its own map, independent of the working one.
            LinkedHashMap copy = new LinkedHashMap<>(resultMap);
            return new Preferences(copy, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The parameter is cast to Preferences, so any other type throws ClassCastException. Each
     * entry's runtime class picks the proto field: Boolean, Float, Double, Integer, Long, String,
     * Set and byte[] are handled. Anything else, for example a Short of 3, matches none of these
     * and reaches the unsupported branch.
     */
    public static void writePreferences(Object preferences, OutputSink output) throws IOException {
        Map map = ((Preferences) preferences).asMap();
        MessageBuilder o = PreferencesProto.newBuilder();
        for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey preferenceKey = (PreferenceKey) entry2.getKey();
            Object value = entry2.getValue();
            String a = preferenceKey.name;
            PreferenceValue preferenceValue;
            if (value instanceof Boolean) {
                MessageBuilder v = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                // copyOnWrite comes before every change to a builder's instance, following the
                // protobuf-lite builder pattern, so messages already built from that builder are
                // not altered.
                v.copyOnWrite();
                ((PreferenceValue) v.instance).setBoolean(booleanValue);
                preferenceValue = (PreferenceValue) v.build();
            } else if (value instanceof Float) {
                MessageBuilder v2 = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                v2.copyOnWrite();
                ((PreferenceValue) v2.instance).setFloat(floatValue);
                preferenceValue = (PreferenceValue) v2.build();
            } else if (value instanceof Double) {
                MessageBuilder v3 = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                v3.copyOnWrite();
                ((PreferenceValue) v3.instance).setDouble(doubleValue);
                preferenceValue = (PreferenceValue) v3.build();
            } else if (value instanceof Integer) {
                MessageBuilder v4 = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                v4.copyOnWrite();
                ((PreferenceValue) v4.instance).setInteger(intValue);
                preferenceValue = (PreferenceValue) v4.build();
            } else if (value instanceof Long) {
                MessageBuilder v5 = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                v5.copyOnWrite();
                ((PreferenceValue) v5.instance).setLong(longValue);
                preferenceValue = (PreferenceValue) v5.build();
            } else if (value instanceof String) {
                MessageBuilder v6 = PreferenceValue.newBuilder();
                String str = (String) value;
                v6.copyOnWrite();
                ((PreferenceValue) v6.instance).setString(str);
                preferenceValue = (PreferenceValue) v6.build();
            } else if (value instanceof Set) {
                MessageBuilder v7 = PreferenceValue.newBuilder();
                MessageBuilder o2 = PreferenceSet.newBuilder();
                Set set = (Set) value;
                o2.copyOnWrite();
                ((PreferenceSet) o2.instance).addAllStrings(set);
                v7.copyOnWrite();
                ((PreferenceValue) v7.instance).setStringSet((PreferenceSet) o2.build());
                preferenceValue = (PreferenceValue) v7.build();
            } else {
                if (!(value instanceof byte[])) {
                    // Writing happens only after the loop, so if fail returns, this return leaves
                    // the output untouched even when earlier entries were already converted.
                    ErrorReporter.fail("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return;
                }
                MessageBuilder v8 = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) value;
                // The whole array, from offset 0 for its full length, is copied into a new
                // ByteBlock.
                ByteBlock byteBlock = ByteBlock.copyFrom(bytes, 0, bytes.length);
                v8.copyOnWrite();
                ((PreferenceValue) v8.instance).setBytes(byteBlock);
                preferenceValue = (PreferenceValue) v8.build();
            }
            // Entries are stored by key name, so two keys with the same name would leave only the
            // last one's value.
            o.copyOnWrite();
            ((PreferencesProto) o.instance).getMutablePreferencesMap().put(a, preferenceValue);
        }
        ProtoMessage message = (PreferencesProto) o.build();
        // The serialized size sets the buffer: a 300-byte message gets a buffer of exactly 300
        // bytes, and anything over 4096 bytes gets 4096.
        int serializedSize = message.getSerializedSize(null);
        Logger logger = CodedOutput.logger;
        // The output buffer never grows beyond 4096 bytes.
        int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
        CodedOutput codedOutput = new CodedOutput(output, bufferSize);
        message.writeTo(codedOutput);
        // Only bytes still held in the buffer are flushed; the output sink is not closed here.
        if (codedOutput.position > 0) {
            codedOutput.flush();
        }
    }

    @Override
    public Object getValue() {
        // Each branch first calls get on its supplier and discards the result, then returns the
        // flag's own value. The Object result differs by tag: Long for 7, 8, 9 and 11; String for
        // 15 and 19; int for 10, 13, 14, 17, 23, 27 and 28; Boolean for the rest. Callers must
        // cast to the type their tag gives.
        switch (this.type) {
            case 7: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (Long) ConfigKeys.anonymousOptIn.get();
            }
            case 8: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (Long) ConfigKeys.additionalInterstitial.get();
            }
            case 9: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (Long) ConfigKeys.startupIntentTimeout.get();
            }
            case 10: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                // The long is narrowed to int, keeping only its low 32 bits: 4294967297 becomes 1,
                // and 2147483648 becomes -2147483648.
                return (int) ((Long) ConfigKeys.whitelistSmartStart.get()).longValue();
            }
            case 11: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (Long) ConfigKeys.uploadLogsRetry.get();
            }
            case 12: {
                List flags = FlagRegistry.FLAGS;
                LimitFlagsSupplier.INSTANCE.get();
                return (Boolean) LimitFlags.enabled.get();
            }
            case 13: {
                List flags = FlagRegistry.FLAGS;
                LimitFlagsSupplier.INSTANCE.get();
                return (int) ((Long) LimitFlags.limit.get()).longValue();
            }
            case 14: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (int) ((Long) ConfigKeys.weekDaysTrigger.get()).longValue();
            }
            case 15: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (String) ConfigKeys.serviceUrl.get();
            }
            case 16: {
                List flags = FlagRegistry.FLAGS;
                AudienceFlagsSupplier.INSTANCE.supplier.get();
                return (Boolean) AudienceFlags.enabled.get();
            }
            case 17: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (int) ((Long) ConfigKeys.connectLastWinsPolicy.get()).longValue();
            }
            case 18: {
                List flags = FlagRegistry.FLAGS;
                ServiceFlagsSupplier.INSTANCE.supplier.get();
                return (Boolean) ServiceFlags.enabled.get();
            }
            case 19: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (String) ConfigKeys.pushSenderId.get();
            }
            case 20: {
                List flags = FlagRegistry.FLAGS;
                UploadFlagsSupplier.INSTANCE.supplier.get();
                return (Boolean) UploadFlags.enabled.get();
            }
            case 21: {
                List flags = FlagRegistry.FLAGS;
                ClientFlagsSupplier.INSTANCE.supplier.get();
                return (Boolean) ClientFlags.enabled.get();
            }
            case 22: {
                List flags = FlagRegistry.FLAGS;
                ProfileSettingsSupplier.INSTANCE.supplier.get();
                return (Boolean) ProfileSettings.enabled.get();
            }
            case 23: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (int) ((Long) ConfigKeys.internalAlphaV2.get()).longValue();
            }
            case 24: {
                List flags = FlagRegistry.FLAGS;
                SettingsHolderSupplier.INSTANCE.get();
                return (Boolean) SettingsHolder.secondaryFlag.get();
            }
            case 25: {
                List flags = FlagRegistry.FLAGS;
                SettingsHolderSupplier.INSTANCE.get();
                return (Boolean) SettingsHolder.tertiaryFlag.get();
            }
            case 26: {
                List flags = FlagRegistry.FLAGS;
                SettingsHolderSupplier.INSTANCE.get();
                return (Boolean) SettingsHolder.primaryFlag.get();
            }
            case 27: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (int) ((Long) ConfigKeys.initLastWinsPolicy.get()).longValue();
            }
            case 28: {
                List flags = FlagRegistry.FLAGS;
                ConfigKeysSupplier.INSTANCE.get();
                return (int) ((Long) ConfigKeys.nfcSetting.get()).longValue();
            }
            default: {
                // Reached by every tag without its own case, including all bytes outside 7 to 28.
                List flags = FlagRegistry.FLAGS;
                DefaultFlagsSupplier.INSTANCE.supplier.get();
                return (Boolean) DefaultFlags.enabled.get();
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter T is unchecked and erased, so the throwable leaves as it
        // is, checked or not. The RuntimeException return type is never produced; it only lets
        // callers write throw sneakyThrow(t), so the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
