/*
 * Sample strings for line measurement: one line of ten H characters, and two such lines.
 */
package text;

import kotlin.text.StringsKt;

public abstract class MeasureSamples {
  public static final String sampleLine = StringsKt.repeat("H", 10);
  public static final String sampleText = sampleLine + "\n" + sampleLine;
}
