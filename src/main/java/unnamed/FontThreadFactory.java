/*
 * Thread factory that hands each runnable to a NamedThread called "fonts-androidx".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory
{
	@Override
    public final Thread newThread(Runnable r)
    {
		return new NamedThread(r, "fonts-androidx");
	}
}
