/*
 * Shows a floating action button that expands into one small button for each visible, enabled item
 * of a menu that a MenuCallback fills. attachTo takes the context, container and inflater from the
 * given ViewGroup. It then creates the overlay and the main button, has the callback fill a
 * ListMenu, and builds one AnimatorSet for the current items. open starts that set, and the set's
 * start listener adds the overlay and sub buttons to the container. When more than one item is
 * shown, close cancels the set and removes those views again. open, close and notifyItemSelected
 * do nothing unless isAttached, which only tests that the context is non-null.
 */
package app.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FloatingMenu {
  private final ViewGroup.LayoutParams overlayParams;
  /**
   * Pool of sub buttons indexed by visible position; buildAnimators reuses entries and only
   * appends, so the pool never shrinks.
   */
  private final List subButtons;
  private final Rect tmpRect;

  private Context context;
  private ViewGroup container;
  private LayoutInflater inflater;

  /**
   * Length in milliseconds of the full open animation; the main button's shrink and the first sub
   * button's scale-in each take half of it.
   */
  private int animDuration;
  private float overshootTension;
  private int overlayColor;
  private int mainIconRes;

  private View overlay;
  private FloatingActionButton mainButton;

  private boolean open;
  /**
   * True from the animation set's start until its end; overlay and sub button taps are ignored
   * meanwhile.
   */
  private boolean animating;
  private Menu menu;
  /**
   * Measured main button height, set in createViews and used as the unit for how far each sub
   * button slides.
   */
  private int buttonHeight;
  private final MenuCallback listener;
  private AnimatorSet animatorSet;
  private float spacingFactor;
  /**
   * Number of menu items that got a sub button in the last buildAnimators run; it decides which
   * button updateChildViews keeps and whether close removes views.
   */
  private int visibleCount;

  public FloatingMenu(MenuCallback listener) {
    this.animDuration = 400;
    this.overshootTension = 3F;
    this.overlayColor = 0xAFFFFFFF;
    this.mainIconRes = AttrIds.resourceId;
    this.spacingFactor = 1.5f;
    this.open = false;
    this.animating = false;

    // Rejected here so every later callback can use listener without a null check.
    if (listener == null)
      throw new RuntimeException("FabMenuListener cannot be null");

    this.listener = listener;
    this.overlayParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    this.subButtons = new ArrayList();
    this.tmpRect = new Rect();
  }

  /**
   * Puts a button back at the start value of its own animation: the first one collapsed to zero
   * width, the rest at their resting Y offset.
   */
  private void resetButton(FloatingActionButton button, int buttonIndex) {
    if (buttonIndex == 0)
      button.setScaleX(0);
    else
      button.setTranslationY(0);
  }

  /**
   * Tints the drawable whose resource id arrives as textColorRes with the theme's
   * textColorSecondaryInverse colour list, so it needs an attached context.
   */
  private void applyIconTint(FloatingActionButton button, int textColorRes) {
    final Resources.Theme theme = context.getTheme();
    final TypedValue typedValue = new TypedValue();
    theme.resolveAttribute(
        android.R.attr.textColorSecondaryInverse, typedValue, true);

    final ColorStateList list =
        ContextCompat.getColorStateList(context, typedValue.resourceId);
    final Drawable drawable =
        DrawableCompat.wrap(ContextCompat.getDrawable(context, textColorRes));
    DrawableCompat.setTintList(drawable, list);

    button.setImageDrawable(drawable);
  }

  // Keeps either the main button or the first sub button in the container,
  // depending on how many menu items are visible.
  private void updateChildViews() {
    if (!isAttached())
      return;

    // With one item, its sub button, kept at full width by buildAnimators, stands in for the main
    // button; with two or more, the main button shows and the lone-item button is removed.
    switch (visibleCount) {
      case 0:
        if (container.indexOfChild(mainButton) >= 0)
          container.removeView(mainButton);
        if (subButtons.size() > 0 &&
            container.indexOfChild((View) subButtons.get(0)) >= 0)
          container.removeView((View) subButtons.get(0));
        break;
      case 1:
        if (container.indexOfChild(mainButton) >= 0)
          container.removeView(mainButton);
        if (subButtons.size() <= 0 ||
            container.indexOfChild((View) subButtons.get(0)) >= 0)
          return;
        container.addView((View) subButtons.get(0));
        break;
      default:
        if (subButtons.size() > 0 &&
            container.indexOfChild((View) subButtons.get(0)) >= 0)
          container.removeView((View) subButtons.get(0));
        if (container.indexOfChild(mainButton) >= 0)
          return;
        container.addView(mainButton);
        break;
    }
  }

  /**
   * Runs after the menu is filled: it closes, lets the callback react, then rebuilds the
   * animations before updateChildViews, since that reads the visibleCount buildAnimators sets.
   */
  private void rebuildMenu() {
    close();
    listener.onCloseMenu(menu);
    buildAnimators();
    updateChildViews();
  }

  private void closeOnOverlayTap() {
    if (animating)
      return;

    close();
  }

  /**
   * Reuses one ListMenu across attaches and empties it, so onPrepareMenu does not add duplicate
   * items.
   */
  private void ensureMenu() {
    if (menu == null)
      menu = new ListMenu(context);
    else
      menu.clear();
  }

  private void buildAnimators() {
    if (!isAttached()) return;

    // Cancels the previous set so it stops driving the views before a new one replaces it.
    if (animatorSet != null)
      animatorSet.cancel();
    animatorSet = new AnimatorSet();

    // The main button shrinks horizontally from full width to zero over the first half of the
    // duration.
    final ObjectAnimator hideMenuAnimator =
        ObjectAnimator.ofFloat(mainButton, "ScaleX", 1F, 0F);
    hideMenuAnimator.setDuration(animDuration / 2);
    animatorSet.play(hideMenuAnimator);

    visibleCount = 0;
    // Hidden or disabled items are skipped, so visible index and menu index can differ; for
    // example, with item 1 hidden, menu item 2 gets sub button 1.
    for (int i = 0; i < menu.size(); i++) {
      final MenuItem item = menu.getItem(i);
      if (!item.isVisible() ||
          !item.isEnabled())
        continue;

      final FloatingActionButton subButton;
      if (visibleCount >= subButtons.size()) {
        subButton = createSubButton(item.getIcon());
        subButtons.add(subButton);
      } else {
        subButton = (FloatingActionButton) subButtons.get(visibleCount);
        subButton.setImageDrawable(item.getIcon());
      }

      setupSubButtonAnimation(subButton, visibleCount, i, animatorSet);
      visibleCount++;
    }

    // A lone item is shown directly, so this undoes the zero width that resetButton gave it.
    if (visibleCount == 1)
      ((FloatingActionButton) subButtons.get(0)).setScaleX(1);

    // No listener is added when nothing is visible, so starting the set then adds no views.
    if (visibleCount > 0)
      animatorSet.addListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
          animating = true;

          // Views are added bottom to top: the overlay, then sub buttons 1 and up, then sub button
          // 0, then the main button raised above them all.
          container.addView(overlay, overlayParams);
          for (int i = 1; i < visibleCount; i++)
            container.addView((View) subButtons.get(i));
          container.addView((View) subButtons.get(0));
          mainButton.bringToFront();
        }
        @Override public void onAnimationRepeat(Animator animation) {}

        @Override public void onAnimationEnd(Animator animation) {
          animating = false;

          // Hides the main button only if the menu is still open when the animation ends; close
          // restores it.
          if (open)
            mainButton.setVisibility(View.GONE);
        }

        @Override public void onAnimationCancel(Animator animation) {}
      });

    animatorSet.setInterpolator(
        new OvershootInterpolator(overshootTension));
  }

  private void createViews() {
    if (!isAttached()) return;

    overlay = new View(context);
    overlay.setBackgroundColor(overlayColor);
    overlay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        closeOnOverlayTap();
      }
    });

    mainButton = createMainButton(0);
    setMainIcon(mainIconRes);

    mainButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onMainButtonClick();
      }
    });

    // Measured with UNSPECIFIED specs to get the button's natural size before it has been laid
    // out.
    mainButton.measure(
        View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED));
    // Below API level 21, only 55 percent of the measured height is used as the slide step.
    buttonHeight = Build.VERSION.SDK_INT < 21 ?
                   (int) (mainButton.getMeasuredHeight() * 0.55F) :
                   mainButton.getMeasuredHeight();

    setMainIcon(mainIconRes);
    TooltipCompat.setTooltipText(mainButton,
            context.getString(StringIds.resourceId));
    open = false;
  }

  private void setupMenu() {
    close();
    ensureMenu();
    listener.onPrepareMenu(menu);
  }

  private FloatingActionButton createMainButton(int iconTextColor) {
    // Inflated with the container for layout params but not attached; updateChildViews or the
    // animation listener adds it later.
    final FloatingActionButton fab =
        (FloatingActionButton) inflater.inflate(
            LayoutIds.resourceId,
            container,
            false);

    // Zero, as passed from createViews, skips tinting; setMainIcon tints afterwards.
    if (iconTextColor > 0)
      applyIconTint(fab, iconTextColor);

    return fab;
  }

  private FloatingActionButton createSubButton(
      Drawable iconDrawable) {
    final FloatingActionButton fab =
        (FloatingActionButton) inflater.inflate(
            LayoutIds.resourceId,
            container,
            false);

    if (iconDrawable != null)
      fab.setImageDrawable(iconDrawable);

    return fab;
  }

  private void onMainButtonClick() {
    open();
  }

  private void onSubButtonClick(
      View button, int visibleIndex, int menuIndex) {
    if (animating)
      return;

    button.clearAnimation();
    // The menu closes before the callback runs, so the callback sees a closed menu.
    close();
    notifyItemSelected(visibleIndex, menuIndex);
  }

  private void setupSubButtonAnimation(
      FloatingActionButton button, final int visibleIndex,
      final int menuIndex, AnimatorSet animatorSet) {
    // The listener captures both indices: the visible one for position, and the menu one to find
    // the selected item.
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onSubButtonClick(v, visibleIndex, menuIndex);
      }
    });

    TooltipCompat.setTooltipText(button,
            menu.getItem(menuIndex).getTitle());
    resetButton(button, visibleIndex);

    ObjectAnimator anim;
    if (visibleIndex == 0) {
      anim = ObjectAnimator.ofFloat(button, "ScaleX", 0F, 1F);
    } else {
      // Sub buttons slide up by a multiple of the button height; with a height of 56, spacing 1.5
      // and visible index 2, the end value is -168.
      anim = ObjectAnimator.ofFloat(
          button, "translationY", 0F,
          -buttonHeight * spacingFactor * visibleIndex);
    }
    anim.setDuration(visibleIndex == 0 ? animDuration / 2 : animDuration);

    // The first sub button scales in after the main button has shrunk; with the default 400 ms it
    // runs from 200 to 400 ms, while the others slide over the whole 400 ms.
    if (visibleIndex == 0)
      animatorSet.play(anim).after(animDuration / 2);
    else
      animatorSet.play(anim);
  }

  public void notifyItemSelected(int visibleIndex, int menuIndex) {
    if (!isAttached()) return;

    // The item is looked up by menuIndex, its position in the full menu including skipped items.
    listener.onItemSelected(menu.getItem(menuIndex));
  }

  /**
   * Stores the value, then, if attached, tints the main button with the drawable named by the
   * theme attribute, falling back to DrawableIds.resourceId when the attribute does not resolve.
   */
  public void setMainIcon(int iconTextColor) {
    this.mainIconRes = iconTextColor;
    if (isAttached()) {
      int textColorRes = DrawableIds.resourceId;

      final Resources.Theme theme = context.getTheme();
      final TypedValue typedValue = new TypedValue();
      if (theme.resolveAttribute(
          AttrIds.resourceId,
          typedValue,
          true))
        textColorRes = typedValue.resourceId;

      applyIconTint(mainButton, textColorRes);
    }
  }

  /**
   * Order matters: createViews makes the main button that buildAnimators animates, and setupMenu
   * fills the menu that rebuildMenu reads.
   */
  public void attachTo(ViewGroup container) {
    this.context = container.getContext();
    this.container = container;
    this.inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);

    createViews();
    setupMenu();
    rebuildMenu();
  }

  public void close() {
    if (!isAttached()) return;

    if (!open) return;
    open = false;

    // With one or no visible items nothing was added or animated, so only the flag is cleared.
    if (visibleCount > 1) {
      animatorSet.cancel();
      for (int i = 0; i < subButtons.size(); i++) {
        final FloatingActionButton button =
            (FloatingActionButton) subButtons.get(i);
        container.removeView(button);
        button.clearAnimation();

        resetButton(button, i);
      }
      container.removeView(overlay);

      mainButton.clearAnimation();
      // Undoes the shrink, and the GONE state that onAnimationEnd set.
      mainButton.setScaleX(1F);
      mainButton.setVisibility(View.VISIBLE);
    }
  }

  public void detach() {
    // Clearing the context makes isAttached false, which turns open, close and notifyItemSelected
    // into no-ops until attachTo runs again.
    context = null;

    if (overlay != null)
      overlay.setOnClickListener(null);
    if (mainButton != null)
      mainButton.setOnClickListener(null);

    open = false;
  }

  public boolean isAttached() {
    return context != null;
  }

  /**
   * Returns true only when open was set, after closing the menu.
   */
  public boolean closeIfOpen() {
    if (open) {
      close();
      return true;
    } else {
      return false;
    }
  }

  public void open() {
    if (!isAttached()) return;

    if (open) return;
    // Set before start so the end listener sees the menu as open.
    open = true;

    animatorSet.start();
  }
}
