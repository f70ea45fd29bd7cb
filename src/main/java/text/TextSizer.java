package text;

import common.ParagraphFactory;
import fonts.FontResolver;
import support.ArchiveMerger;
import textmodel.StyleSpec;
import textutil.StyleDefaults;
import units.ConstraintsUtil;
import units.DensityInfo;
import units.LayoutDir;

/**
 * Measures a text style's line height once and turns a line count into height constraints. The two
 * NaN fields mean "not measured yet".
 */
public final class TextSizer {
  public static TextSizer cached;
  public final DensityInfo density;
  public final StyleSpec fontFamilyResolver;
  public final StyleSpec fontResolver;
  public float lineHeightStep;
  public final LayoutDir style;
  public float baseLineHeight;
  public final FontResolver resourceLoader;

  public TextSizer(LayoutDir style2, StyleSpec fontFamilyResolver2, DensityInfo density2, FontResolver resourceLoader) {
    this.style = style2;
    this.fontFamilyResolver = fontFamilyResolver2;
    this.density = density2;
    this.resourceLoader = resourceLoader;
    // Resolved once here with the layout direction; both sample paragraphs below are built with
    // this result.
    this.fontResolver = StyleDefaults.resolve(fontFamilyResolver2, style2);
    // NaN marks the value as unmeasured, so the first measure() call builds the sample paragraphs.
    this.lineHeightStep = Float.NaN;
    this.baseLineHeight = Float.NaN;
  }

  public final long measure(long constraints, int linesProp) {
    float base = this.baseLineHeight;
    float step = this.lineHeightStep;
    // Measured once: the height of one sample line and the extra height each further line adds.
    if (Float.isNaN(base) || Float.isNaN(step)) {
      base = ParagraphFactory.build(MeasureSamples.sampleLine, this.fontResolver, ArchiveMerger.createDefault(0, 0, 15), this.density, this.resourceLoader, null, 1, 96).height();
      // The two-line sample minus the one-line sample gives the height each extra line adds. For
      // example, 38 - 20 = 18.
      step = ParagraphFactory.build(MeasureSamples.sampleText, this.fontResolver, ArchiveMerger.createDefault(0, 0, 15), this.density, this.resourceLoader, null, 2, 96).height() - base;
      this.baseLineHeight = base;
      this.lineHeightStep = step;
    }
    int i = linesProp;
    int result;
    // A single line takes the constraints' minimum height and never uses the measured sizes.
    if (i == 1) {
      result = ConstraintsUtil.minHeight(constraints);
    } else {
      // For example, base 20, step 18 and 3 lines give round(2 * 18 + 20) = 56. A negative result
      // is raised to 0 and then capped at maxHeight.
      int totalHeight = Math.round((((float) (i - 1)) * step) + base);
      result = Math.min(ConstraintsUtil.maxHeight(constraints), totalHeight >= 0 ? totalHeight : 0);
    }
    // Only the minimum height changes; width bounds and the maximum height pass through unchanged.
    return ArchiveMerger.create(ConstraintsUtil.minWidth(constraints), ConstraintsUtil.maxWidth(constraints), result, ConstraintsUtil.maxHeight(constraints));
  }
}
