/*
 * Turns incoming constraints into ones whose minimum height fits a given number of text lines in
 * one style. A one-line and a two-line sample are measured once, and the results are cached in
 * baseLineHeight and lineHeightStep, where NaN means not yet measured. Later calls reuse the
 * cached heights.
 */
package text;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.TextStyleKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class TextSizer {
  public static TextSizer cached;
  public final Density density;
  public final TextStyle inputTextStyle;
  public final TextStyle resolvedStyle;
  public float lineHeightStep;
  public final LayoutDirection layoutDirection;
  public float baseLineHeight;
  public final FontFamily.Resolver fontFamilyResolver;

  public TextSizer(LayoutDirection layoutDirection, TextStyle inputTextStyle, Density density, FontFamily.Resolver fontFamilyResolver) {
    this.layoutDirection = layoutDirection;
    this.inputTextStyle = inputTextStyle;
    this.density = density;
    this.fontFamilyResolver = fontFamilyResolver;
    // Defaults are resolved once for the layout direction, so every sample paragraph uses the same
    // style.
    this.resolvedStyle = TextStyleKt.resolveDefaults(inputTextStyle, layoutDirection);
    this.lineHeightStep = Float.NaN;
    this.baseLineHeight = Float.NaN;
  }

  public final long measure(long constraints, int minLines) {
    float base = this.baseLineHeight;
    float step = this.lineHeightStep;
    // Measured once: the height of one sample line and the extra height each further line adds.
    if (Float.isNaN(base) || Float.isNaN(step)) {
      base = ComposeCalls.Paragraph(MeasureSamples.sampleLine, this.resolvedStyle, ConstraintsKt.Constraints(0, Constraints.Infinity, 0, Constraints.Infinity), this.density, this.fontFamilyResolver, 1).getHeight();
      step = ComposeCalls.Paragraph(MeasureSamples.sampleText, this.resolvedStyle, ConstraintsKt.Constraints(0, Constraints.Infinity, 0, Constraints.Infinity), this.density, this.fontFamilyResolver, 2).getHeight() - base;
      this.baseLineHeight = base;
      this.lineHeightStep = step;
    }
    int result;
    // One line keeps the incoming minimum height instead of the measured one.
    if (minLines == 1) {
      result = ComposeCalls.minHeight(constraints);
    } else {
      // Base 20, step 18 and minLines 3 give round(2*18 + 20) = 56, capped by maxHeight. A
      // negative total, as with minLines 0 and a step above base, is raised to 0.
      int totalHeight = Math.round(((minLines - 1) * step) + base);
      result = Math.min(ComposeCalls.maxHeight(constraints), totalHeight >= 0 ? totalHeight : 0);
    }
    // Only the minimum height changes; the width bounds and maximum height pass through.
    return ConstraintsKt.Constraints(ComposeCalls.minWidth(constraints), ComposeCalls.maxWidth(constraints), result, ComposeCalls.maxHeight(constraints));
  }
}
