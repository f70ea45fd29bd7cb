package text;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.TextStyleKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

/**
 * Measures a text style's line height once and turns a line count into height constraints. The two
 * NaN fields mean "not measured yet".
 */
public final class TextSizer {
  public static TextSizer cached;
  public final Density density;
  public final TextStyle fontFamilyResolver;
  public final TextStyle fontResolver;
  public float lineHeightStep;
  public final LayoutDirection style;
  public float baseLineHeight;
  public final FontFamily.Resolver resourceLoader;

  public TextSizer(LayoutDirection style2, TextStyle fontFamilyResolver2, Density density2, FontFamily.Resolver resourceLoader) {
    this.style = style2;
    this.fontFamilyResolver = fontFamilyResolver2;
    this.density = density2;
    this.resourceLoader = resourceLoader;
    // Resolved once here with the layout direction; both sample paragraphs below are built with
    // this result.
    this.fontResolver = TextStyleKt.resolveDefaults(fontFamilyResolver2, style2);
    // NaN marks the value as unmeasured, so the first measure() call builds the sample paragraphs.
    this.lineHeightStep = Float.NaN;
    this.baseLineHeight = Float.NaN;
  }

  public final long measure(long constraints, int linesProp) {
    float base = this.baseLineHeight;
    float step = this.lineHeightStep;
    // Measured once: the height of one sample line and the extra height each further line adds.
    if (Float.isNaN(base) || Float.isNaN(step)) {
      base = ComposeCalls.Paragraph(MeasureSamples.sampleLine, this.fontResolver, ConstraintsKt.Constraints(0, Constraints.Infinity, 0, Constraints.Infinity), this.density, this.resourceLoader, 1).getHeight();
      // The two-line sample minus the one-line sample gives the height each extra line adds. For
      // example, 38 - 20 = 18.
      step = ComposeCalls.Paragraph(MeasureSamples.sampleText, this.fontResolver, ConstraintsKt.Constraints(0, Constraints.Infinity, 0, Constraints.Infinity), this.density, this.resourceLoader, 2).getHeight() - base;
      this.baseLineHeight = base;
      this.lineHeightStep = step;
    }
    int i = linesProp;
    int result;
    // A single line takes the constraints' minimum height and never uses the measured sizes.
    if (i == 1) {
      result = ComposeCalls.minHeight(constraints);
    } else {
      // For example, base 20, step 18 and 3 lines give round(2 * 18 + 20) = 56. A negative result
      // is raised to 0 and then capped at maxHeight.
      int totalHeight = Math.round((((float) (i - 1)) * step) + base);
      result = Math.min(ComposeCalls.maxHeight(constraints), totalHeight >= 0 ? totalHeight : 0);
    }
    // Only the minimum height changes; width bounds and the maximum height pass through unchanged.
    return ConstraintsKt.Constraints(ComposeCalls.minWidth(constraints), ComposeCalls.maxWidth(constraints), result, ComposeCalls.maxHeight(constraints));
  }
}
