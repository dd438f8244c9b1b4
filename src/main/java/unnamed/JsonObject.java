/*
 * JSON object node that keeps named members in a MemberMap; equality and hash code come from that
 * map alone.
 */
package unnamed;

public final class JsonObject extends JsonElement {
    public final MemberMap members;

    public JsonObject() {
        TypeAdapterHolder type = MemberMap.DEFAULT;
        this.members = new MemberMap(false);
    }

    @Override
    public final boolean equals(Object object) {
        return object == this || (object instanceof JsonObject) && ((JsonObject) object).members.equals(this.members);
    }

    @Override
    public final int hashCode() {
        return this.members.hashCode();
    }

    public final void add(JsonElement element, String name) {
        // A null element is stored as the SingletonKey instance, so the map never receives a null
        // value.
        if (element == null) {
            element = SingletonKey.INSTANCE;
        }
        this.members.put(name, element);
    }

    public final JsonElement get(String memberName) {
        return (JsonElement) this.members.get(memberName);
    }

    public final void addProperty(String str, Boolean bool) {
        add(new ScalarValue(bool), str);
    }

    public final void addProperty(String str, Number number) {
        add(new ScalarValue(number), str);
    }

    public final void addProperty(String str, String str2) {
        // Only the String overload turns null into the SingletonKey instance; a null Boolean or
        // Number is still wrapped in a ScalarValue.
        add(str2 == null ? SingletonKey.INSTANCE : new ScalarValue(str2), str);
    }
}
