/*
 * IntProvider that returns the value fixed at construction for every context and key, and always
 * returns 0 from resolveFlags.
 */
package unnamed;

import android.content.Context;

public final class FixedIntProvider implements IntProvider
{
    public final int value;
    
    public FixedIntProvider(final int value) {
        this.value = value;
    }
    
    @Override
    public final int getValue(final Context context, final String s) {
        return this.value;
    }
    
    @Override
    public final int resolveFlags(final Context context, final String s, final boolean b) {
        return 0;
    }
}
