/*
 * One listener class serves two animations of an AnimatedIndicator, chosen by the mode byte given
 * at construction. In mode 1, when the animation ends, it cancels the owner's animation and, if a
 * helper is attached, asks that helper to refresh the owner's drawable. In mode 0, each repeat
 * moves the owner to its next color and marks the colors dirty so they are redrawn.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CarouselAnimatorListener extends AnimatorListenerAdapter
{
	/** Field variables. */
    public final AnimatedIndicator	owner;
    /**
     * 0 reacts to repeats and 1 reacts to the end; any other value only runs the adapter defaults.
     */
    public final byte				mode;
	
	// =================================================================================================
	
	
	public CarouselAnimatorListener(AnimatedIndicator indicator, byte animation)
	{
		 this.mode   = animation;
		 this.owner  = indicator;
	}
	
	// =================================================================================================
	
	
	
    @Override
    public void onAnimationEnd(Animator animation)
    {
       switch(this.mode)
       {
          case 1:
             super.onAnimationEnd(animation);
             this.owner.cancelAnimation();
             ViewDrawableHelper helper = this.owner.helper;
             if(helper != null)
             {
                // The cast requires the owner's drawable to be an Animation2 whenever mode is 1
                // and a helper is set.
                helper.refresh(((Animation2)this.owner.drawable));
             }

             return;
             
          default:
             super.onAnimationEnd(animation);
       }
    }

	// -------------------------------------------------------------------------	
	
	
	@Override
	public void onAnimationRepeat(Animator animation)
	{
		 switch(this.mode)
		 {
		    case 0:
		       super.onAnimationRepeat(animation);
		       // Wraps around the color list: with 3 colors, index 2 becomes (2 + 1) % 3 = 0. An
		       // empty color array makes the modulo throw ArithmeticException.
		       this.owner.colorIndex = (this.owner.colorIndex + 1) % this.owner.spec.colors.length;
		       this.owner.colorsDirty = true;
		       return;
		       
		    default:
		       super.onAnimationRepeat(animation);
		 }

	}
	
	// =================================================================================================
}
