/*
 * Task whose execute either writes true into two fields reached through a ViewPager2 (mode 0) or
 * calls refresh on a BufferHolder (any other mode).
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerRefreshTask extends Task
{
    /**
     * Fixed at construction; it decides which cast execute applies to target.
     */
    public final byte mode;
    public final Object target;

    public PagerRefreshTask(final Object target, final byte mode)
    {
        super();

        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute()
    {
        switch (this.mode)
        {
        case (0):
        {
            ViewPager2 castTarget = (ViewPager2) this.target;
            castTarget.q = true;
            castTarget.x.l = true;
            break;
        }

        default:
            ((BufferHolder) this.target).refresh();
        }
    }
}
