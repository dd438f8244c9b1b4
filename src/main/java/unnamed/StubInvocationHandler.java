/*
 * Proxy invocation handler that forwards each call, with its proxy, method and arguments, to
 * StubCreator.a.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.acra.util.StubCreator;

public final class StubInvocationHandler implements InvocationHandler
{
    @Override public Object invoke(Object proxy, Method method, Object[] args) { return StubCreator.a(proxy, method, args); }
}
