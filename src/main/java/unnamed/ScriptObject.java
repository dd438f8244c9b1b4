package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Script object backed by a property map. Equality and hash code depend on name only, so two
 * objects with the same name are equal whatever their properties. A null name makes an object
 * equal only to itself.
 */
public abstract class ScriptObject implements ScriptValue, PropertyHolder {

    public final HashMap<String, ScriptValue> properties = new HashMap<>();
    public final String name;

    public ScriptObject(String name) {
        this.name = name;
    }

    /**
     * Método que deberá definir la clase extendida. Se encarga de resolver la
     * invocación de una función desde el script.
     *
     * @param context  El contexto de ejecución de la petición.
     * @param function Los argumentos de la invocación.
     * @return El valor correspondiente a la invocación de la función resuelta.
     */
    public abstract ScriptValue invokeFunction(BufferHolder context, List<ScriptValue> function);

    /**
     * Método usado desde el script.
     * Se encarga de resolver la petición de una invocación a una
     * función requerida desde el objeto.
     *
     * @param functionName Nombre de la función.
     * @param context      Contexto de ejecución de la petición.
     * @param function     Argumentos de la invocación.
     * @return El resultado de la ejecución del método.
     */
    @Override
    public final ScriptValue callMethod(String functionName, BufferHolder context, ArrayList function) {
        // "toString" is answered with the object's name and never reaches
        // Broadcaster.dispatchCall.
        if ("toString".equals(functionName)) {
            return new StringValue(name);
        } else {
            return Broadcaster.dispatchCall(this, new StringValue(functionName),
                    context, function);
        }
    }

    /**
     * Método usado desde el script.
     * Se encarga de resolver la petición de obtener una propiedad del elemento.
     *
     * @param key Nombre de la propiedad.
     * @return La propiedad requerida.
     */
    @Override
    public final ScriptValue getProperty(String key) {
        // Missing keys yield ScriptValue.UNDEFINED rather than null.
        if (properties.containsKey(key)) {
            return properties.get(key);
        } else {
            return ScriptValue.UNDEFINED;
        }
    }

    /**
     * Método usado desde el script.
     * Se encarga de resolver la petición de asignar una propiedad del objeto;
     * un valor nulo elimina la propiedad.
     *
     * @param key   Nombre de la propiedad.
     * @param value Valor a ser asignado.
     */
    @Override
    public final void setProperty(String key, ScriptValue value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    @Override
    public final boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    /**
     * Obtiene el nombre del objeto.
     *
     * @return Obtiene el nombre del objeto.
     */
    @Override
    public final String getClassName() {
        return this.name;
    }

    @Override
    public final Boolean toBoolean() {
        // Always truthy, and always NaN as a number.
        return true;
    }

    @Override
    public final Double toNumber() {
        return Double.NaN;
    }

    @Override
    public ScriptValue getValue() {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ScriptObject)) {
            return false;
        }

        ScriptObject other = (ScriptObject) obj;
        if (name != null) {
            return name.equals(other.name);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public final Iterator getKeys() {
        // Iterates the live key set. Changing properties during iteration may make the HashMap
        // iterator throw ConcurrentModificationException.
        return new StringIteratorAdapter(properties.keySet().iterator());
    }
}
