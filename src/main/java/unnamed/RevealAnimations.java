/*
 * Builds the animator for a RevealView and a listener that forwards its start and end. The
 * property animator on the view's RevealInfo always runs. On Lollipop and later, a native circular
 * reveal from the current radius plays together with it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {

    /**
     * On Lollipop and later, view must be a View and must already have a non-null RevealInfo;
     * older versions check neither.
     */
    public static Animator createRevealAnimator(
        final RevealView view,
         float centerX,
         float centerY,
         float radius) {
      // With a single end value, ObjectAnimator animates from the property's current value to this
      // RevealInfo.
      ObjectAnimator reveal = ObjectAnimator.ofObject(view,
          RevealView.RevealProperty.INSTANCE,
          RevealView.RevealEvaluator.INSTANCE,
          new RevealView.RevealInfo(centerX, centerY, radius));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         RevealView.RevealInfo revealInfo = view.getRevealInfo();

         if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
         }

         // The circular reveal starts from the radius already set, so both animators begin at the
         // same size.
         float startRadius = revealInfo.radius;

         // The (int) casts drop the fraction of the centre, so 10.7 becomes 10.
         Animator circularReveal = ViewAnimationUtils.createCircularReveal(
             (View) view,
             (int) centerX,
             (int) centerY,
             startRadius,
             radius);

         AnimatorSet animatorSet = new AnimatorSet();
         // Playing both together keeps the property value and the native clip in step.
         animatorSet.playTogether(reveal, circularReveal);

         return animatorSet;
      } else {
         return reveal;
      }
   }

   /**
    * Add this to the returned animator so the view is told when the reveal starts and ends.
    */
   public static Animator.AnimatorListener createRevealListener(final RevealView view) {
      return new AnimatorListenerAdapter() {
         public void onAnimationEnd(Animator animation) {
            view.onRevealEnd();
         }

         public void onAnimationStart( Animator animation) {
            view.onRevealStart();
         }
      };
   }
}
