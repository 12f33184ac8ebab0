/*
 * Supplies tab indicator colors by wrapping the tab position around the stored array: with three
 * colors, position 4 gets index 4 % 3 = 1, and an empty array makes the modulo throw
 * ArithmeticException.
 */
package com.prilanix.mediapack;

class ColorPalette implements TabColorizer {
	private int[] colors;

	@Override
	public final int getIndicatorColor(int position) {
	   return colors[position % colors.length];
	}

	void setColors(int... colors) {
	   this.colors = colors;
	}
}
