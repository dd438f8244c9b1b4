/*
 * Multi-purpose adapter whose behaviour depends on the object the constructor stores in delegate:
 * a content provider client queried for cursors, a nested scroll view for flings, a search-view
 * transition whose animators and state setters drive the search bar expanding and collapsing, a
 * fragment or fragment host, a data provider, and insets or content-info helpers. Each interface
 * method casts delegate to the type it needs, so calling a method that does not match the
 * constructed form throws ClassCastException. The type code records which form was built, but only
 * handleSwipe reads it.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.search.SearchBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public final class ViewWrapper implements CursorSource, FlingTarget, ViewContainer, ViewCommand, DetachCallback, DataProvider, WebSocketSupport, TransitionHandler, RegistryFactory, ResetCallback {
   public static Method removeGhostViewMethod;
   public static boolean removeGhostViewLookupDone;
   public static Method addGhostViewMethod;
   public static boolean addGhostViewLookupDone;
   /**
    * Holds the result of loadGhostViewClass; it stays null if the class cannot be found, and
    * ghostViewLookupDone stops further attempts.
    */
   public static Class ghostViewClass;
   public static boolean ghostViewLookupDone;
   // Selects which of the wrapped behaviours this instance provides.
   public final byte type;
   /**
    * Its runtime type must match the type code; it stays null after ViewWrapper(byte) until
    * assigned, and may be null when no provider client was acquired.
    */
   public Object delegate;

   /**
    * API 30 and later use InsetsControllerImpl bound to the view; earlier releases use another
    * helper built from the same view.
    */
   public ViewWrapper(View view) {
      this.type = 24;
      if (Build.VERSION.SDK_INT >= 30) {
         InsetsControllerImpl controller = new InsetsControllerImpl(view, (byte)21);
         controller.view = view;
         this.delegate = controller;
      } else {
         this.delegate = new FiscalizationChangesSqlite(view, (byte)21);
      }
   }

   /**
    * Wraps an existing insets controller directly, with no view attached.
    */
   public ViewWrapper(WindowInsetsController insetsController) {
      this.type = 24;
      InsetsControllerImpl controller = new InsetsControllerImpl((View)null, (byte)21);
      controller.insetsController = insetsController;
      this.delegate = controller;
   }

   /**
    * API 25 and later use ContentInfoApi25; earlier releases use another holder built from the
    * same content URI, description and link URI.
    */
   public ViewWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.type = 6;
      if (Build.VERSION.SDK_INT >= 25) {
         this.delegate = new ContentInfoApi25(contentUri, description, linkUri);
      } else {
         this.delegate = new SharedHelper(contentUri, description, linkUri, (byte)15);
      }
   }

   /**
    * Acquires an unstable provider client for the URI; close must be called to release it, and
    * query returns null when none was acquired.
    */
   public ViewWrapper(Context context, Uri uri) {
      this.type = 1;
      this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
   }

   public ViewWrapper(Object delegate, byte type) {
      this.type = type;
      this.delegate = delegate;
   }

   /**
    * Leaves delegate null, so it must be assigned before any delegating method runs.
    */
   public ViewWrapper(byte type) {
      this.type = type;
   }

   public ViewWrapper(int value) {
      this.type = 22;
      this.delegate = new IndexedHolder(value);
   }

   /**
    * Looks up the hidden GhostView class once; a failure is logged and leaves ghostViewClass null,
    * and the done flag is set either way so the lookup is not repeated.
    */
   public static void loadGhostViewClass() {
      if (!ghostViewLookupDone) {
         try {
            ghostViewClass = Class.forName("android.view.GhostView");
         } catch (ClassNotFoundException e) {
            Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e);
         }

         ghostViewLookupDone = true;
      }

   }

   /**
    * True animates 0 to 1 and false animates 1 to 0, so one helper builds both fade-in and
    * fade-out.
    */
   public static ValueAnimator createFadeAnimator(boolean fadeIn) {
      return fadeIn ? ValueAnimator.ofFloat(0.0F, 1.0F) : ValueAnimator.ofFloat(1.0F, 0.0F);
   }

   @Override
   public void attachView(ViewGroup group, View view) {
   }

   @Override
   public void close() {
      // A null client is skipped, so close does nothing when no provider matched the URI.
      ContentProviderClient client = (ContentProviderClient)this.delegate;
      if (client != null) {
         client.release();
      }

   }

   @Override
   public ResultRegistry apply() {
      // Uses the host read from the fragment when there is one, otherwise requireActivity(), which
      // throws IllegalStateException if the fragment has no activity.
      androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)this.delegate;
      FragmentHost host = fragment.F;
      return host != null ? host.activity.x : fragment.requireActivity().x;
   }

   @Override
   public Object updateData(UpdateBlock block, ResumeHandle continuation) {
      // The block is wrapped in a WrappedUpdate before it is forwarded to the delegate provider;
      // the continuation passes through unchanged.
      return ((DataProvider)this.delegate).updateData(new WrappedUpdate(block, null, (byte)0), continuation);
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
      // The selection has one placeholder, so selectionArgs must hold one value; a RemoteException
      // from the provider is logged and becomes a null cursor, as does a missing client.
      ContentProviderClient client = (ContentProviderClient)this.delegate;
      if (client == null) {
         return null;
      } else {
         try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
         } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
         }
      }
   }

   @Override
   public boolean onFlingScroll(float velocity) {
      // Zero velocity is not consumed; otherwise stopScroll aborts any running scroller animation
      // before the fling, and the velocity is truncated to int (1234.9 becomes 1234).
      if (velocity == 0.0F) {
         return false;
      } else {
         this.stopScroll();
         ((NestedScrollView)this.delegate).fling((int)velocity);
         return true;
      }
   }

   /**
    * Builds the expand (showing true) or collapse animation: three fades, a width change, the
    * transition's own content fade and the app-bar sibling slides, all played together so they
    * start at once.
    */
   @Override
   public AnimatorSet createTransitionSet(boolean showing) {
      AnimatorSet set = new AnimatorSet();
      ValueAnimator fadeAnimator = createFadeAnimator(showing);
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      View searchView = transition.searchView;
      int startDelay = transition.shortDuration1;
      TimeInterpolator accelerate = transition.accelerateInterpolator;
      TimeInterpolator decelerate = transition.decelerateInterpolator;
      int duration = transition.shortDuration2;
      // All main animators last shortDuration2; shortDuration1 delays the fade only when hiding
      // and the background only when showing, and their interpolators are swapped the same way, so
      // one follows the other.
      fadeAnimator.setDuration((long)duration);
      fadeAnimator.setStartDelay(showing ? 0L : startDelay);
      fadeAnimator.setInterpolator(showing ? decelerate : accelerate);
      fadeAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte)1));
      ValueAnimator backgroundAnimator = createFadeAnimator(showing);
      backgroundAnimator.setDuration((long)duration);
      backgroundAnimator.setStartDelay(showing ? startDelay : 0L);
      backgroundAnimator.setInterpolator(showing ? accelerate : decelerate);
      backgroundAnimator.addUpdateListener(ViewUpdateListener.alphaListener(transition.touchObserver));
      ValueAnimator alphaAnimator = createFadeAnimator(showing);
      alphaAnimator.setDuration((long)duration);
      alphaAnimator.setInterpolator(showing ? decelerate : accelerate);
      alphaAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte)0));
      // The width runs from the search bar's text view to the search view when showing, and back
      // when hiding.
      View fromView = showing ? transition.searchBar.getTextView() : searchView;
      View toView = !showing ? transition.searchBar.getTextView() : searchView;
      // Widths are read now, so both views must already be laid out for the range to be
      // meaningful.
      ValueAnimator widthAnimator = ValueAnimator.ofInt(fromView.getWidth(), toView.getWidth());
      widthAnimator.setDuration((long)duration);
      widthAnimator.setInterpolator(showing ? decelerate : accelerate);
      widthAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte)2));
      ValueAnimator contentAnimator = transition.createFadeAnimator(showing);
      AnimatorSet siblingSet = new AnimatorSet();
      View appBarLayout = transition.searchBar.getAppBarLayoutParentIfExists();
      SearchBar searchBar = transition.searchBar;
      // Sibling animations are added only when the search bar sits inside an app bar layout;
      // otherwise siblingSet stays empty but is still played.
      if (searchBar != null && appBarLayout != null) {
         int startSiblingViewId = searchBar.getStartSiblingViewId();
         View startSibling;
         // An explicit sibling id (anything but -1) is looked up inside the app bar; without one,
         // a Toolbar parent supplies its start view, and any other parent gives no sibling.
         if (startSiblingViewId != -1) {
            startSibling = appBarLayout.findViewById(startSiblingViewId);
         } else {
            ViewParent parent = transition.searchBar.getParent();
            if (!(parent instanceof Toolbar)) {
               startSibling = null;
            } else {
               startSibling = ToolbarViews.findStartView((Toolbar)parent);
            }
         }

         int endSiblingViewId = transition.searchBar.getEndSiblingViewId();
         View endSibling;
         if (endSiblingViewId != -1) {
            endSibling = appBarLayout.findViewById(endSiblingViewId);
         } else {
            ViewParent parent = transition.searchBar.getParent();
            if (!(parent instanceof Toolbar)) {
               endSibling = null;
            } else {
               endSibling = ToolbarViews.findEndView((Toolbar)parent);
            }
         }

         boolean rtl = UiUtils2.isLayoutRtl(transition.searchBar);
         int width = appBarLayout.getWidth();
         float resting = 0.0F;
         // Siblings slide out of the app bar towards their own edge while fading.
         if (startSibling != null) {
            Rect bounds = UiUtils2.getRelativeBounds(appBarLayout, startSibling);
            // The offset pushes the sibling fully past the start edge: in LTR a bounds.right of 48
            // gives -48, and in RTL a width of 400 with bounds.left 352 gives +48.
            float offset = rtl ? width - bounds.left : -bounds.right;
            // Showing slides from 0 to the offset and hiding slides from the offset back to 0; the
            // fade runs opposite to showing, so siblings vanish as the search view appears.
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(showing ? 0.0F : offset, !showing ? 0.0F : offset);
            View[] views = new View[]{startSibling};
            translationAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte)22), views));
            siblingSet.playTogether(translationAnimator);
            ValueAnimator siblingFade = createFadeAnimator(!showing);
            siblingFade.addUpdateListener(ViewUpdateListener.alphaListener(startSibling));
            siblingSet.playTogether(siblingFade);
         }

         if (endSibling != null) {
            Rect bounds = UiUtils2.getRelativeBounds(appBarLayout, endSibling);
            float offset;
            // Mirror of the start case: in LTR a width of 400 with bounds.left 352 moves the end
            // sibling +48, and in RTL it moves by -bounds.right.
            if (rtl) {
               offset = -bounds.right;
            } else {
               offset = width - bounds.left;
            }

            ValueAnimator translationAnimator = ValueAnimator.ofFloat(showing ? 0.0F : offset, showing ? offset : resting);
            View[] views = new View[]{endSibling};
            translationAnimator.addUpdateListener(new ViewUpdateListener(new PropertySetter((byte)22), views));
            siblingSet.playTogether(translationAnimator);
            ValueAnimator siblingFade = createFadeAnimator(!showing);
            siblingFade.addUpdateListener(ViewUpdateListener.alphaListener(endSibling));
            siblingSet.playTogether(siblingFade);
         }

         // The sibling set shares the main duration, but its interpolator replaces those of its
         // children.
         siblingSet.setDuration((long)duration);
         siblingSet.setInterpolator(Interpolators.DEFAULT);
      }

      set.playTogether(fadeAnimator, backgroundAnimator, alphaAnimator, widthAnimator, contentAnimator, siblingSet);
      return set;
   }

   @Override
   public DataStream getData() {
      return ((DataProvider)this.delegate).getData();
   }

   @Override
   public float getScrollOffset() {
      return -((NestedScrollView)this.delegate).getVerticalScrollFactorCompat();
   }

   @Override
   public boolean handleSwipe(View view) {
      // Type 26 holds a SwipeDismissBehavior; any other type treats the view as a ViewPager2 and
      // the delegate as a holder of another pager.
      switch(this.type) {
      case 26:
         SwipeDismissBehavior behavior = (SwipeDismissBehavior)this.delegate;
         if (!behavior.canSwipeDismissView(view)) {
            return false;
         }

         // Direction 0 in RTL or direction 1 in LTR moves the view left by its width, and any
         // other combination moves it right; a 300-wide view in LTR with direction 0 is offset by
         // +300.
         boolean rtl = view.getLayoutDirection() == 1;
         int direction = behavior.swipeDirection;
         int offset = direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth();
         WeakHashMap animators = ViewCompatCache.propertyAnimators;
         // The view is moved and made transparent at once, with no animation, and the swipe is
         // reported as handled.
         view.offsetLeftAndRight(offset);
         view.setAlpha(0.0F);
         return true;
      default:
         ViewPager2 pager = (ViewPager2)view;
         BufferHolder holder = (BufferHolder)this.delegate;
         // The target pager moves to the item after the swiped pager's current one only when D is
         // true on the target; true is returned either way.
         int nextItem = pager.getCurrentItem() + 1;
         ViewPager2 target = (ViewPager2)holder.target;
         if (target.D) {
            target.e(nextItem);
         }

         return true;
      }
   }

   /**
    * Returns seven spring animations, for the two toolbars' widths and translations, the end
    * container and the two text fields; translations run from their offset to 0 when showing and
    * from 0 back to the offset when hiding. The vertical offset is the search bar's top minus the
    * toolbar's top, so tops of 120 and 24 give 96.
    */
   @Override
   public List createToolbarAnimators(boolean showing) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      Toolbar topToolbar = transition.topToolbar;
      MaterialToolbar toolbar = transition.toolbar;
      SpringMotion toolbarWidth = this.createToolbarWidthAnimator(showing, toolbar);
      int toolbarOffset = this.getToolbarOffset(toolbar);
      float toolbarStart = showing ? toolbarOffset : 0;
      float toolbarEnd = showing ? 0 : toolbarOffset;
      ViewFloatProperty translationX = SpringMotion.TRANSLATION_X;
      SpringMotion toolbarTranslation = this.createSpringAnimator(toolbar, translationX, toolbarStart, toolbarEnd);
      SpringMotion topToolbarWidth = this.createToolbarWidthAnimator(showing, topToolbar);
      int topToolbarOffset = this.getToolbarOffset(topToolbar);
      SpringMotion topToolbarTranslation = this.createSpringAnimator(topToolbar, translationX, showing ? topToolbarOffset : 0, showing ? 0 : topToolbarOffset);
      int verticalOffset = transition.getViewTop(transition.searchBar) - transition.getViewTop(toolbar);
      int verticalStart = showing ? verticalOffset : 0;
      int verticalEnd = showing ? 0 : verticalOffset;
      return Arrays.asList(new SpringMotion[]{toolbarWidth, toolbarTranslation, topToolbarWidth, topToolbarTranslation, this.createSpringAnimator(transition.endContainer, SpringMotion.TRANSLATION_Y, verticalStart, verticalEnd), this.createTextFieldAnimator(transition.searchView, showing), this.createTextFieldAnimator(transition.hintView, showing)});
   }

   /**
    * Sets the state directly: scrim and touch observer become opaque when shown, or transparent
    * with the search bar visible again when hidden; the top toolbar is made invisible in both
    * cases, and the hint view goes back to wrap-content width.
    */
   @Override
   public void animateToState(boolean showing) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      View touchObserver = transition.touchObserver;
      if (showing) {
         transition.setScrimAlpha(1.0F);
         touchObserver.setAlpha(1.0F);
      } else {
         transition.setScrimAlpha(0.0F);
         touchObserver.setAlpha(0.0F);
         transition.searchBar.setVisibility(0);
      }

      transition.topToolbar.setVisibility(4);
      View hintView = transition.hintView;
      ViewGroup.LayoutParams layoutParams = hintView.getLayoutParams();
      layoutParams.width = -2;
      hintView.setLayoutParams(layoutParams);
   }

   @Override
   public Object get() {
      // Each call builds a new database helper with a fixed name and the current schema version,
      // using the context supplied by the wrapped provider.
      Context context = (Context)((WebSocketSupport)this.delegate).get();
      int schemaVersion = Integer.valueOf(EventDatabaseHelper.SCHEMA_VERSION);
      return new EventDatabaseHelper(context, "com.google.android.datatransport.events", schemaVersion);
   }

   @Override
   public void onDetach() {
   }

   /**
    * Runs the fragment manager's pending actions at once instead of waiting for them to be
    * scheduled.
    */
   public void refresh() {
      ((FragmentHost)this.delegate).fragmentManager.executePendingActions();
   }

   @Override
   public void resetSearch() {
      ((ValueSource)this.delegate).set(null);
   }

   /**
    * Mirrors animateToState: when showing, the scrim, toolbar and touch observer become
    * transparent and the search bar invisible; when hiding, the scrim and touch observer become
    * opaque. The top toolbar is made visible in both cases.
    */
   @Override
   public void setSearchBarState(boolean showing) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      View touchObserver = transition.touchObserver;
      if (showing) {
         transition.setScrimAlpha(0.0F);
         transition.toolbar.setAlpha(0.0F);
         touchObserver.setAlpha(0.0F);
         transition.searchBar.setVisibility(4);
      } else {
         transition.setScrimAlpha(1.0F);
         touchObserver.setAlpha(1.0F);
      }

      transition.topToolbar.setVisibility(0);
   }

   /**
    * In LTR, a searchBarLeft of 40, padding 16 and margin 8 give 16. In RTL the right edges are
    * compared: width 300, left 40 and container 400 give 340 - 376 = -36.
    */
   public int getToolbarOffset(Toolbar toolbar) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      int searchBarLeft = transition.getViewLeft(transition.searchBar);
      View endContainer = transition.endContainer;
      int paddingStart = endContainer.getPaddingStart();
      int marginStart = ((ViewGroup.MarginLayoutParams)toolbar.getLayoutParams()).getMarginStart();
      return UiUtils2.isLayoutRtl(transition.searchBar) ? transition.searchBar.getWidth() + searchBarLeft - (endContainer.getWidth() - paddingStart - marginStart) : searchBarLeft - paddingStart - marginStart;
   }

   /**
    * The full width is the container width minus both paddings and both toolbar margins, for
    * example 400 - (16+16) - (8+8) = 352; margins always come from transition.toolbar, whichever
    * toolbar is passed in.
    */
   public SpringMotion createToolbarWidthAnimator(boolean showing, Toolbar toolbar) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      int searchBarWidth = transition.searchBar.getWidth();
      View endContainer = transition.endContainer;
      int containerWidth = endContainer.getWidth();
      int paddingStart = endContainer.getPaddingStart();
      int horizontalPadding = endContainer.getPaddingEnd() + paddingStart;
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)transition.toolbar.getLayoutParams();
      int marginStart = layoutParams.getMarginStart();
      int fullWidth = containerWidth - horizontalPadding - (layoutParams.getMarginEnd() + marginStart);
      int startWidth = showing ? searchBarWidth : fullWidth;
      int endWidth = showing ? fullWidth : searchBarWidth;
      SpringMotion motion = this.createSpringAnimator(toolbar, new ToolbarWidthProperty(this), startWidth, endWidth);
      FullWidthToolbarListener listener = new FullWidthToolbarListener(this, showing, toolbar);
      // Because contains uses equals, an equal listener that is already registered is not added
      // again.
      ArrayList endListeners = motion.endListeners;
      if (!endListeners.contains(listener)) {
         endListeners.add(listener);
      }

      return motion;
   }

   /**
    * Every spring uses settings resolved from the transition's context by the fast spatial spring
    * attribute and a default spatial style; startValueSet marks the start as explicit, and
    * endValue becomes the spring's final position.
    */
   public SpringMotion createSpringAnimator(View view, CityColumns property, float startValue, float endValue) {
      SpringMotion motion = new SpringMotion(view, property);
      SpringSettings spring = motion.spring = SpringResolver.resolve(((SearchViewTransition)this.delegate).context, MaterialAttrs.motionSpringFastSpatial, MaterialStyles.Motion_Material3_Spring_Standard_Default_Spatial);
      motion.startValue = startValue;
      motion.startValueSet = true;
      spring.finalPosition = endValue;
      return motion;
   }

   public SpringMotion createTextFieldAnimator(View view, boolean showing) {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      // The placeholder text is the alignment reference only when it is non-empty and the view is
      // hiding; otherwise the search bar's main text view is used.
      TextView textView = transition.searchBar.getPlaceholderTextView();
      if (TextUtils.isEmpty(textView.getText()) || showing) {
         textView = transition.searchBar.getTextView();
      }

      // In RTL the width difference is added, so a 200-wide text view and a 150-wide view add 50
      // to the offset.
      float offset = transition.getHorizontalOffset(textView, view) - this.getToolbarOffset(transition.toolbar);
      if (UiUtils2.isLayoutRtl(transition.searchBar)) {
         offset += (float)(textView.getWidth() - view.getWidth());
      }

      float startValue = showing ? offset : 0.0F;
      float endValue = showing ? 0.0F : offset;
      return this.createSpringAnimator(view, SpringMotion.TRANSLATION_X, startValue, endValue);
   }

   /**
    * Aborts the scroller directly, which stops any fling or smooth scroll where it is.
    */
   @Override
   public void stopScroll() {
      ((NestedScrollView)this.delegate).mScroller.abortAnimation();
   }

   @Override
   public void setVisibility(int visibility) {
      ((View)this.delegate).setVisibility(visibility);
   }

   /**
    * Copies the search bar's text, hint and background onto the hint view and top toolbar; the
    * background is copied through its constant state so the two views get separate drawables, and
    * it is left unchanged when there is no constant state.
    */
   @Override
   public void syncSearchBar() {
      SearchViewTransition transition = (SearchViewTransition)this.delegate;
      Toolbar topToolbar = transition.topToolbar;
      TextView searchText = transition.searchBar.getTextView();
      TextView hintView = transition.hintView;
      hintView.setText(searchText.getText());
      hintView.setHint(searchText.getHint());
      hintView.setVisibility(0);
      if (transition.searchBar.getBackground() != null && transition.searchBar.getBackground().getConstantState() != null) {
         topToolbar.setBackground(transition.searchBar.getBackground().getConstantState().newDrawable());
      }

      // The menu is cleared first so reinflating does not duplicate items; it is reinflated only
      // when the transition has visible menu items, and the toolbar is then passed to
      // disableToolbarChildren.
      Menu menu = topToolbar.getMenu();
      if (menu != null) {
         menu.clear();
      }

      if (transition.hasVisibleMenuItems()) {
         topToolbar.inflateMenu(transition.searchBar.getMenuResId());
         SearchViewTransition.disableToolbarChildren(topToolbar);
      }

   }
}
