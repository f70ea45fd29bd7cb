/*
 * Per-channel curve chosen by transferKind, also usable as an easing whose transform returns its
 * input. Kinds 5 and 6 work on the magnitude and restore the sign with copySign. Every other kind
 * returns the channel unchanged.
 */
package selection;

import androidx.compose.animation.core.Easing;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class SrgbTransfer implements DoubleFunction, Easing {
  public final int transferKind;

  public SrgbTransfer(int transferKind) {
    this.transferKind = transferKind;
  }

  @Override
  public float transform(float sample) {
    return sample;
  }

  @Override
  public double invoke(double channel) {
    switch (this.transferKind) {
      case 5: {
        double absChannel;
        if (channel < 0.0) {
          absChannel = -channel;
        } else {
          absChannel = channel;
        }
        double divisor;
        // Kind 5 inverts kind 6. Kind 6 maps 0.5 to about 0.214, and this power branch maps 0.214
        // back to about 0.5. Small magnitudes are divided by the same factor kind 6 multiplies
        // them by.
        if (absChannel >= 0.0031308049535603718) {
          absChannel = Math.pow(absChannel, 0.4166666666666667) - 0.05213270142180095;
          divisor = 0.9478672985781991;
        } else {
          divisor = 0.07739938080495357;
        }
        return Math.copySign(absChannel / divisor, channel);
      }
      case 6: {
        double absChannel;
        if (channel < 0.0) {
          absChannel = -channel;
        } else {
          absChannel = channel;
        }
        return Math.copySign(absChannel >= 0.04045 ? Math.pow(0.9478672985781991 * absChannel + 0.05213270142180095, 2.4)
          : absChannel * 0.07739938080495357, channel);
      }
      default:
        return channel;
    }
  }
}
