/*
 * Immutable description of a component: the types it provides, its dependencies, a type byte, an
 * eager flag, a factory and injected types. fromInstance builds one around an existing object,
 * using a ConstantFactory with type 0, not eager, and empty dependency and injected-type sets. The
 * builderFor overloads only create a ComponentBuilder for a QualifiedType or a Class.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ComponentDescriptor {
    public final byte type;
    public final ComponentFactory factory;
    public final Set interfaces;
    public final Set dependencies;
    public final Set injectedTypes;
    public final boolean eager;
    public final String name;

    /**
     * The three sets are wrapped by Collections.unmodifiableSet without copying, so callers must
     * not change them afterwards; any nonzero i2 makes eager true.
     */
    public ComponentDescriptor(String str, Set set, Set set2, int i, int i2, ComponentFactory componentFactory, Set set3) {
        this.name = str;
        this.interfaces = Collections.unmodifiableSet(set);
        this.dependencies = Collections.unmodifiableSet(set2);
        this.type = (byte) i;
        this.eager = i2 != 0;
        this.factory = componentFactory;
        this.injectedTypes = Collections.unmodifiableSet(set3);
    }

    public static ComponentBuilder builderFor(QualifiedType qualifiedType) {
        return new ComponentBuilder(qualifiedType);
    }

    public static ComponentDescriptor fromInstance(Object instance, Class type, Class... otherTypes) {
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        // The primary type goes in first. Each extra type is passed to Checks.checkNotNull with
        // the message "Null interface" before being wrapped in QualifiedType.of.
        hashSet.add(QualifiedType.of(type));
        for (Class otherType : otherTypes) {
            Checks.checkNotNull(otherType, "Null interface");
            hashSet.add(QualifiedType.of(otherType));
        }
        ConstantFactory constantFactory = new ConstantFactory(instance, (byte) 1);
        return new ComponentDescriptor(null, new HashSet(hashSet), new HashSet(hashSet2), 0, 0, constantFactory, hashSet3);
    }

    public static ComponentBuilder builderFor(Class type) {
        return new ComponentBuilder(type);
    }

    @Override
    public final String toString() {
        // The type byte is printed without a label, while the eager flag appears as 1 or 0 under
        // the label type=, e.g. Component<[...]>{0, type=0, deps=[]}.
        return "Component<" + Arrays.toString(this.interfaces.toArray()) + ">{" + this.type + ", type=" + (this.eager ? 1 : 0) + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
    }
}
