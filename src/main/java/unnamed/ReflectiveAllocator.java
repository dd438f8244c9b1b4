/*
 * Creates an object of a requested class by invoking a stored Method on target, with that class as
 * the argument. If checkInstantiable returns a description, the type is rejected first with an
 * AssertionError.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends Allocator {
	public final Object target;
	public final Method factoryMethod;

	public ReflectiveAllocator(Method factoryMethod, Object target) {
		this.factoryMethod = factoryMethod;
		this.target = target;
	}

	@Override
	public final Object newInstance(Class rawType) throws IllegalAccessException, InvocationTargetException {
		String exceptionDescription = AnimatorListener.checkInstantiable(rawType);
		if (exceptionDescription != null) {
			throw new AssertionError((Object) ("UnsafeAllocator is used for non-instantiable type: " + exceptionDescription));
		}
		// Exceptions thrown by the factory method arrive wrapped in InvocationTargetException.
		return this.factoryMethod.invoke(this.target, rawType);
	}
}
