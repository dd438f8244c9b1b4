/*
 * Base for a GmsClient subclass that attaches no account. The constructor passes the connection
 * callbacks and the failure listener through Preconditions.checkNotNull before wrapping them, and
 * takes the scopes and client name from ClientOptions. The first instance lazily creates one
 * SharedExecutor, which every instance then returns from getExecutor.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.Executor;

public abstract class ScopedConnectionClient extends GmsClient
{
	/**
	 * volatile, so a thread that sees non-null in the unlocked check also sees a fully built
	 * executor.
	 */
	public static volatile SharedExecutor sharedExecutor;
	public final Set scopes;

	public ScopedConnectionClient(Context context, Looper looper, int moduleId, ClientOptions clientOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener)
	{
		super(context, looper, ClientHelper.getInstance(context), ApiAvailability.instance, moduleId, new ConnectionCallbacksWrapper((ConnectionCallbacks) Preconditions.checkNotNull(connectionCallbacks), (byte) 2), new ConnectionFailedListenerWrapper((ConnectionFailedListener) Preconditions.checkNotNull(connectionFailedListener), (byte) 23), (String) clientOptions.clientName);
		Set implicitScopes = (Set) clientOptions.allRequestedScopes;
		for (Scope scope : (Set<Scope>) implicitScopes)
		{
			if (!implicitScopes.contains(scope))
			{
				ErrorReporter.fail("Expanding scopes is not permitted, use implied scopes instead");
				throw null;
			}
		}

		// Holds the same set object as clientOptions, not a copy.
		this.scopes = implicitScopes;

		// The second check under the class lock stops two threads that both saw null from creating
		// two executors.
		if (sharedExecutor == null)
		{
			synchronized (ScopedConnectionClient.class)
			{
				if (sharedExecutor == null)
				{
					context.getPackageName();
					sharedExecutor = SharedExecutor.create(context);
				}
			}
		}
	}

	@Override
	public final Account getAccount()
	{
		// No account is attached; callers get null every time.
		return null;
	}

	@Override
	public final Set getScopes()
	{
		return scopes;
	}

	@Override
	public final Executor getExecutor()
	{
		return sharedExecutor;
	}
}
