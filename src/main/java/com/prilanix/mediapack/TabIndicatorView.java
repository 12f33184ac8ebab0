/*
 * Horizontal LinearLayout of tab title views that draws a colored bar under the selected tab and a
 * thin line along its bottom edge. A caller reports scroll progress through setPosition, and
 * onDraw then slides the bar toward the next tab and blends its color. Colors come from a
 * TabColorizer set through setColorSource. If none is set, they come from the built-in palette,
 * which starts with one color and is refilled by setColors.
 */
package com.prilanix.mediapack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class TabIndicatorView extends LinearLayout {
	 private final Paint indicatorPaint;
	 private final Paint underlinePaint;
	 private final int bottomMargin;
	 private int position;
	 private float positionOffset;
	 private final ColorPalette palette;
	private TabColorizer colorSource;
	 private final int indicatorHeight;
	private final int foregroundColor;
	 
	 TabIndicatorView(Context context) {
	    this(context, null);
	 }

	 TabIndicatorView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // A LinearLayout skips onDraw by default; without this line the indicator would never be
	    // drawn.
	    setWillNotDraw(false);
	    
	    float density = getResources().getDisplayMetrics().density;

	    TypedValue outValue = new TypedValue();
	    context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
	    // This is the theme's foreground color at alpha 38 of 255, roughly 15% opacity, used for
	    // the bottom line.
	    foregroundColor = withAlpha(outValue.data, (byte) 38);
	    
	    palette = new ColorPalette();
	    palette.setColors(0xFF33B5E5);
	    
	    // This is 0 px at any density, so the bottom-line rectangle in onDraw is zero pixels tall.
	    bottomMargin = (int) (0.0f * density);
	    underlinePaint = new Paint();
	    underlinePaint.setColor(foregroundColor);
	    
	    // The bar is 3 dp tall, which is 6 px at density 2.0.
	    indicatorHeight = (int) (3.0f * density);
	    indicatorPaint = new Paint();
	 }

	 private static int withAlpha(int color, byte alpha) {
	    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	 }
	 
	 /**
	  * ratio weights colorStart and the alpha is dropped. onDraw passes the next tab's color as
	  * colorStart, so an offset of 0.25 mixes 25% next with 75% current: a red channel going from
	  * 200 to 0 gives 0*0.25 + 200*0.75 = 150.
	  */
	 private static int blendColors(int colorStart, int colorEnd, float ratio) {
	    final float inverseRatio = 1f - ratio;

	    final float startR = Color.red(colorStart);
	    final float startG = Color.green(colorStart);
	    final float startB = Color.blue(colorStart);

	    final float endR = Color.red(colorEnd);
	    final float endG = Color.green(colorEnd);
	    final float endB = Color.blue(colorEnd);

	    return Color.rgb(
	                (int) (startR * ratio + endR * inverseRatio),
	                (int) (startG * ratio + endG * inverseRatio),
	                (int) (startB * ratio + endB * inverseRatio));
	 }
	 	 
	 /**
	  * position is the tab the scroll starts from, and positionOffset is the fraction (0 to 1) of
	  * the way to the next tab. invalidate schedules onDraw.
	  */
	 void setPosition(int position, float positionOffset) {
	    this.position = position;
	    this.positionOffset = positionOffset;
	    invalidate();
	 }
	 
	 void setColorSource(TabColorizer colorizer) {
	    colorSource = colorizer;
	    invalidate();
	 }
	 
	 void setColors(int... colors) {
	    // Clearing the custom colorizer makes onDraw fall back to the palette that was just
	    // refilled.
	    colorSource = null;
	    palette.setColors(colors);
	    invalidate();
	 }
	 
	 @Override
	 	protected void onDraw(Canvas canvas) {
	        final int height = getHeight();
	        final int childCount = getChildCount();

	        final TabColorizer colorizer = colorSource != null ? colorSource : palette;
	        
	        // Thick colored underline below the current selection
	        if (childCount > 0) {
	            // position must be below the child count, or getChildAt returns null and the next
	            // line throws.
	            View selectedTitle = getChildAt(position);
	            int left = selectedTitle.getLeft();
	            int right = selectedTitle.getRight();
	            int color = colorizer.getIndicatorColor(position);

	            // The bar is interpolated only while a scroll is under way toward a tab that
	            // exists.
	            if (positionOffset > 0f && position < (getChildCount() - 1)) {
	            	int nextColor = colorizer.getIndicatorColor(position + 1);
	                if (color != nextColor) {
	                    color = blendColors(nextColor, color, positionOffset);
	                }

	                // Draw the selection partway between the tabs
	                View nextTitle = getChildAt(position + 1);
	                // Example: with left at 0, the next tab's left at 100 and an offset of 0.3,
	                // left becomes 0.3*100 + 0.7*0 = 30.
	                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
	                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
	            }

	            indicatorPaint.setColor(color);
	            // The bar fills the bottom indicatorHeight pixels between the computed edges.
	            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	        }

	        // Thin underline along the entire bottom edge
	        canvas.drawRect(0, height - bottomMargin, getWidth(), height, underlinePaint);
	       }
}
