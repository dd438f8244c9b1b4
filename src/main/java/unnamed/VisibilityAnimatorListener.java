/*
 * Marks the animating state of an AnimationController's owner at one edge of an animation, chosen
 * by mode: mode 0 sets it when the animation starts, and mode 1 clears it when the animation ends.
 * All other events, and all other modes, fall through to the adapter defaults. Covering both edges
 * of one animation takes one listener of each mode.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter
{
   public final AnimationController	target;
   /**
    * 0 reacts to the start, 1 to the end, and any other value does nothing beyond the adapter
    * defaults.
    */
   public final byte					mode;
   
   // =================================================================================================
   
   
   public VisibilityAnimatorListener(AnimationController view, byte animation)
   {
      this.mode   = animation;
      this.target = view;
   }
   
   // =================================================================================================
   
   
   @Override
   public void onAnimationStart(Animator animator)
   {
      switch(this.mode)
      {
         case 0:
        	 // Turned on before the first frame, so the owner reports animating for the whole run.
        	 target.owner.setAnimating(true);
            break;
         default:
            super.onAnimationStart(animator);
      }

   }
   
   // =================================================================================================
   
   
   @Override
   public void onAnimationEnd(Animator animator)
   {
      switch(this.mode)
      {
         case 1:
        	 // Cleared only on end; this listener does not handle cancel.
        	 target.owner.setAnimating(false);
            break;
         default:
            super.onAnimationEnd(animator);
      }

   }
   
   // =================================================================================================
}
