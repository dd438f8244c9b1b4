/*
 * Holds one account's filter state: enabled and archived bits per filter id, the newest timestamp
 * in seconds per id, and a list of second timestamps per id. applyUpdate folds filter updates into
 * these structures. It reads a feature flag from the owner's core config to decide list
 * deduplication and reset. toProto writes the whole state into a FilterResultProto with a nested
 * FilterStateProto. The restoring constructor wraps each stored single timestamp into a
 * one-element list, while the empty constructor starts with no data and marks the state enabled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * Per-filter state: two flag bit sets, the newest timestamp per key and a list of
 * timestamps per key, which can be written out as a proto message.
 */
public final class SyncFilterState {
    public final CoreHolder owner;
    public final String accountId;
    public final boolean enabled;
    public final BitSet enabledFlags;
    public final BitSet archivedFlags;
    /**
     * Keyed by filter id; each value is a Long in seconds, and applyUpdate only ever raises it.
     */
    public final CompactMap timestamps;
    /**
     * Keyed by filter id; each value is a List of Long seconds, which toProto sorts in place.
     */
    public final CompactMap timestampLists;
    /**
     * toProto copies this into the result when it is not null; the empty constructor leaves it
     * null.
     */
    public FilterStateProto detail;

    /**
     * Restores saved state. enabledFlags, archivedFlags and timestamps are kept as the passed
     * objects, so later updates change them too, and tsLists supplies one Long per key.
     */
    public SyncFilterState(CoreHolder owner, String accountId, FilterStateProto detail,
            BitSet enabledFlags, BitSet archivedFlags, CompactMap timestamps, CompactMap tsLists) {
        this.owner = owner;
        this.accountId = accountId;
        this.enabledFlags = enabledFlags;
        this.archivedFlags = archivedFlags;
        this.timestamps = timestamps;
        this.timestampLists = new CompactMap(0);
        // Each saved Long becomes a fresh single-element list; for example, key 7 mapped to 42
        // gives key 7 mapped to [42].
        for (Integer key : (Iterable<Integer>) tsLists.keySet()) {
            ArrayList<Long> list = new ArrayList<>();
            list.add((Long) tsLists.get(key));
            this.timestampLists.put(key, list);
        }
        // Restored state is marked not enabled, unlike a newly created one.
        this.enabled = false;
        this.detail = detail;
    }

    public SyncFilterState(CoreHolder owner, String accountId) {
        this.owner = owner;
        this.accountId = accountId;
        this.enabled = true;
        this.enabledFlags = new BitSet();
        this.archivedFlags = new BitSet();
        this.timestamps = new CompactMap(0);
        this.timestampLists = new CompactMap(0);
    }

    /**
     * heartbeatMask is written as the result id; the lists in timestampLists are sorted in place
     * as a side effect.
     */
    public final FilterResultProto toProto(int heartbeatMask) {
        ProtoBuilder filterBuilder = FilterResultProto.newBuilder();
        // A builder copies its message before the first change after it has been built.
        if (filterBuilder.built) {
            filterBuilder.copyOnWrite();
            filterBuilder.built = false;
        }
        FilterResultProto.setId((FilterResultProto) filterBuilder.instance, heartbeatMask);
        if (filterBuilder.built) {
            filterBuilder.copyOnWrite();
            filterBuilder.built = false;
        }
        FilterResultProto.setEnabled((FilterResultProto) filterBuilder.instance, this.enabled);
        // Detail is optional; a null detail leaves the field unset in the result.
        FilterStateProto detail = this.detail;
        if (detail != null) {
            if (filterBuilder.built) {
                filterBuilder.copyOnWrite();
                filterBuilder.built = false;
            }
            FilterResultProto.setDetail((FilterResultProto) filterBuilder.instance, detail);
        }

        ProtoBuilder dateFilterBuilder = FilterStateProto.newBuilder();

        // Each bit set is turned into a list by BitSetConverter before being stored in the nested
        // state message.
        ArrayList enabledFlagsList = BitSetConverter.toList(this.enabledFlags);
        if (dateFilterBuilder.built) {
            dateFilterBuilder.copyOnWrite();
            dateFilterBuilder.built = false;
        }
        FilterStateProto.setEnabledFlags((FilterStateProto) dateFilterBuilder.instance, enabledFlagsList);
        ArrayList archivedFlagsList = BitSetConverter.toList(this.archivedFlags);
        if (dateFilterBuilder.built) {
            dateFilterBuilder.copyOnWrite();
            dateFilterBuilder.built = false;
        }
        FilterStateProto.setArchivedFlags((FilterStateProto) dateFilterBuilder.instance, archivedFlagsList);

        ArrayList<TimestampProto> timestampsList = new ArrayList<>(this.timestamps.size);
        for (Integer key : (Iterable<Integer>) this.timestamps.keySet()) {
            int intKey = key;
            Long timestamp = (Long) this.timestamps.get(key);
            // Keys whose value is null are left out of the message.
            if (timestamp == null) {
                continue;
            }
            // Each entry gets its own builder and is built at once, so the list holds finished
            // messages.
            ProtoBuilder timestampBuilder = TimestampProto.newBuilder();
            if (timestampBuilder.built) {
                timestampBuilder.copyOnWrite();
                timestampBuilder.built = false;
            }
            TimestampProto.setKey((TimestampProto) timestampBuilder.instance, intKey);
            long longValue = timestamp;
            if (timestampBuilder.built) {
                timestampBuilder.copyOnWrite();
                timestampBuilder.built = false;
            }
            TimestampProto.setTimestamp((TimestampProto) timestampBuilder.instance, longValue);
            timestampsList.add((TimestampProto) timestampBuilder.build());
        }
        if (dateFilterBuilder.built) {
            dateFilterBuilder.copyOnWrite();
            dateFilterBuilder.built = false;
        }
        FilterStateProto.setTimestamps((FilterStateProto) dateFilterBuilder.instance, timestampsList);

        ArrayList<TimestampListProto> listTimestampsList = new ArrayList<>(this.timestampLists.size);
        for (Integer key : (Iterable<Integer>) this.timestampLists.keySet()) {
            // A key with a null list still produces an entry that carries only its key.
            ProtoBuilder listTimestampBuilder = TimestampListProto.newBuilder();
            int intKey = key;
            if (listTimestampBuilder.built) {
                listTimestampBuilder.copyOnWrite();
                listTimestampBuilder.built = false;
            }
            TimestampListProto.setKey((TimestampListProto) listTimestampBuilder.instance, intKey);
            List list = (List) this.timestampLists.get(key);
            if (list != null) {
                // Sorting changes the stored list itself, so the state keeps ascending order after
                // the call.
                Collections.sort(list);
                if (listTimestampBuilder.built) {
                    listTimestampBuilder.copyOnWrite();
                    listTimestampBuilder.built = false;
                }
                TimestampListProto.setTimestamps((TimestampListProto) listTimestampBuilder.instance, list);
            }
            listTimestampsList.add((TimestampListProto) listTimestampBuilder.build());
        }
        if (dateFilterBuilder.built) {
            dateFilterBuilder.copyOnWrite();
            dateFilterBuilder.built = false;
        }
        FilterStateProto.setTimestampLists((FilterStateProto) dateFilterBuilder.instance, listTimestampsList);

        if (filterBuilder.built) {
            filterBuilder.copyOnWrite();
            filterBuilder.built = false;
        }
        // The nested state is built only after all four of its fields are set, then attached to
        // the result.
        FilterResultProto.setState((FilterResultProto) filterBuilder.instance,
                (FilterStateProto) dateFilterBuilder.build());

        return (FilterResultProto) filterBuilder.build();
    }

    /**
     * Applies one filter update.
     *
     * Sets the flag bits, keeps the newest single timestamp (in seconds) per key and appends
     * to the timestamp list of the key. The list is cleared first for updates of a kind other
     * than 0, or when the feature flag is on and the filter asks for a reset; with the flag on,
     * values already in the list are not added again.
     */
    public final void applyUpdate(FilterUpdate val) {
        // The owner's core is cast to AnalyticsCore to reach its feature config; a core of another
        // type throws ClassCastException.
        AnalyticsCore data = (AnalyticsCore) this.owner.core;
        int field = 0;
        // Kind 0 carries a FilterProto and any other kind an AltFilterProto; either id serves as
        // both the bit index and the map key.
        switch (val.kind) {
            case 0:
                field = ((FilterProto) val.filter).getId();
                break;
            default:
                field = ((AltFilterProto) val.filter).getId();
                break;
        }
        // A null flag leaves its bit unchanged; a negative id makes BitSet.set throw
        // IndexOutOfBoundsException.
        if (val.archived != null) {
            this.archivedFlags.set(field, val.archived.booleanValue());
        }
        if (val.enabled != null) {
            this.enabledFlags.set(field, val.enabled.booleanValue());
        }
        if (val.timestamp != null) {
            Integer key = field;
            Long oldTs = (Long) this.timestamps.get(key);
            // Milliseconds are cut to whole seconds: 5999 gives 5, so against a stored 5 the value
            // is not newer and nothing changes.
            Long newTs = val.timestamp / 1000L;
            if (oldTs == null || newTs > oldTs) {
                this.timestamps.put(key, newTs);
            }
        }
        if (val.listTimestamp != null) {
            Integer key = field;
            List tsList = (List) this.timestampLists.get(key);
            // The list is created and stored before any reset, so even an update that clears it
            // leaves an entry for the key.
            if (tsList == null) {
                tsList = new ArrayList();
                this.timestampLists.put(key, tsList);
            }
            // Any non-zero kind clears the list, so after such an update it holds only the new
            // timestamp.
            boolean reset = false;
            switch (val.kind) {
                case 0:
                    reset = false;
                    break;
                default:
                    reset = true;
                    break;
            }
            if (reset) {
                tsList.clear();
            }

            SharedSchemaProvider.preload();

            FeatureConfig config = data.config;
            FeatureFlag specDefinition = ConfigValues.TIMESTAMP_LIST_DEDUP;
            // With the flag on, a kind 0 filter can also ask for the list to be cleared.
            if (config.isEnabled(this.accountId, specDefinition)) {
                boolean forceReset = false;
                switch (val.kind) {
                    case 0:
                        forceReset = ((FilterProto) val.filter).shouldReset();
                        break;
                    default:
                        break;
                }
                if (forceReset) {
                    tsList.clear();
                }
            }

            SharedSchemaProvider.preload();

            // The flag is checked again here. With it on, 1000 ms and 1999 ms both become 1 and
            // only the first is added; with it off, both are appended.
            if (data.config.isEnabled(this.accountId, specDefinition)) {
                Long value = val.listTimestamp / 1000L;
                if (!tsList.contains(value)) {
                    tsList.add(value);
                }
            } else {
                tsList.add(Long.valueOf(val.listTimestamp.longValue() / 1000L));
            }
        }
    }
}
