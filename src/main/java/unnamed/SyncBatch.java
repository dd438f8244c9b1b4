package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload batch: value collects the data per table, payload holds the SyncUpdates that confirm
 * it and draining says that more rows are left for a following batch.
 */
public class SyncBatch {

	public final Object value;
	public boolean draining;
	public Serializable payload;

	public SyncBatch() {
		this.value = new JsonObject();
		this.payload = new ArrayList<SyncUpdate>();
	}

	/**
	 * A null source throws through getClass(). Returns null unless the source is a JsonObject whose id
	 * entry exists and is not a JsonNull.
	 */
	public static String getStringValue(JsonElement source, String id) {
		source.getClass();
		String parsed = null;
		if (source instanceof JsonObject) {
			JsonElement elem = source.getAsJsonObject().get(id);
			if (elem != null && !(elem instanceof JsonNull)) {
				parsed = elem.getAsString();
			}
		}
		return parsed;
	}

	/**
	 * Null or empty arrays add nothing, and elements without
	 * a headerId value are left out of the row.
	 */
	public void addValidationRow(String key, String label, String headerId, JsonArray array) {
		if (array != null) {
			List<JsonElement> elems = array.asList();
			if (elems.size() != 0) {
				((JsonObject)value).add(key, array);
				ArrayList<String[]> list = new ArrayList<String[]>(elems.size());
				for (JsonElement obj: elems) {
					String token = getStringValue(obj, headerId);
					if (token != null) list.add(new String[] {token});
				}
				((ArrayList<SyncUpdate>)payload).add(new SyncUpdate(label, new String[] {headerId}, list));
			}
		}
	}
}
