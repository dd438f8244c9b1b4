/*
 * Drives the repeating cycle of a MaterialProgressDrawable's ring. Each start resets the owner's
 * rotation offset. Each repeat settles the ring at full progress, saves the current trims and
 * rotation as the next cycle's starting point, and advances the color. If the owner has flagged a
 * restart, the animator is restarted with a 1332 ms duration and the arrow is hidden; otherwise
 * the rotation offset grows by one. End and cancel are ignored.
 */
package unnamed;

import android.animation.Animator;

public final class IndeterminateAnimationListener implements Animator.AnimatorListener
{
	/** Field variables. */
	public final MaterialProgressDrawable  owner;
	public final RingState                 state;
	
	// =================================================================================================
	
	
	public IndeterminateAnimationListener(MaterialProgressDrawable root, RingState ring)
	{
		 this.owner  = root;
		 this.state  = ring;
	}
	
	// =================================================================================================
	
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
	}
	
	// -------------------------------------------------------------------------
	
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
	}
	
	// -------------------------------------------------------------------------
	
    @Override
    public void onAnimationRepeat(Animator animator) 
    {
        // Applies the end-of-cycle state at interpolated time 1.0, so the snapshot below reads
        // final values.
        this.owner.updateRingState(1.0F, this.state, true);
        this.state.startingStartTrim = this.state.startTrim;
        this.state.startingEndTrim = this.state.endTrim;
        this.state.startingRotation = this.state.rotation;
        // Cycles colors with wraparound: index 3 of 4 colors returns to 0.
        this.state.setColorIndex((this.state.colorIndex + 1) % this.state.colors.length);
        if (this.owner.restarting)
        {
            // The flag is cleared first, so one restart request causes one restart.
            this.owner.restarting = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if(this.state.showArrow)
            {
            	this.state.showArrow = false;
            }
            
        }
        else 
        {
        	// Counts completed cycles until the next start resets it to zero.
        	this.owner.rotationOffset += 1.0F;
        }
    }	
	
	// -------------------------------------------------------------------------

    @Override
    public void onAnimationStart(Animator animator) 
    {
    	this.owner.rotationOffset = 0.0F;
    }	

	// =================================================================================================
}
