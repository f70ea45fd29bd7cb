/*
 * Supplies a value chosen by kind on each invoke. Kind 0 gives Unit, kinds 2 to 6 give kotlinx
 * JSON serializer descriptors, and every other kind, including 1, gives a freshly compiled
 * RuntimeShader.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import android.graphics.RuntimeShader;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

/**
 * Kinds 0 and 2 to 6 return fixed values (2 to 6: the JSON element descriptors). Any other kind builds a new RuntimeShader on every call.
 */
public final class ShaderHolder implements Function0 {

    /**
     * There is no case 1, so 1 falls to the default branch along with negative values and values
     * above 6.
     */
    public final int kind;

    public ShaderHolder(int kind) {

        this.kind = kind;
    }

    public final Object invoke() {

        switch (kind) {

            case 0:

                return Unit.INSTANCE;

            case 2:

                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 3:

                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 4:

                // This is the element descriptor at index 2 of the JsonElement descriptor, not the
                // top-level descriptor.
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            case 5:

                return JsonObjectSerializer.INSTANCE.getDescriptor();
            case 6:

                return JsonArraySerializer.INSTANCE.getDescriptor();
            default:

                // The shader samples content at the centre of each cell-sized square, weights its
                // RGB into one luminance value, and draws two dot grids at different angles whose
                // dot radius grows with darkness. The mid grid mixes paper toward paper times
                // spot, then the dark grid mixes toward ink, and alpha is fixed at 1. The caller
                // must set the content, spot, ink, paper and cell uniforms.
                return new RuntimeShader("\nuniform shader content;\nlayout(color) uniform half4 spot;\nlayout(color) uniform half4 ink;\nlayout(color) uniform half4 paper;\nuniform float cell;\n\nfloat dots(float2 p, float angle, float tone) {\n    float s = sin(angle), c = cos(angle);\n    float2 q = float2(c * p.x - s * p.y, s * p.x + c * p.y) / cell;\n    float2 f = fract(q) - 0.5;\n    float r = sqrt(clamp(tone, 0.0, 1.0)) * 0.62;\n    return 1.0 - smoothstep(r - 0.06, r + 0.06, length(f));\n}\n\nhalf4 main(float2 p) {\n    half4 c = content.eval(floor(p / cell) * cell + cell * 0.5);\n    float l = dot(c.rgb, half3(0.299, 0.587, 0.114));\n    float dark = dots(p, 0.785, 1.0 - l - 0.25);\n    float mid = dots(p + float2(1.5, -1.0), 0.26, (1.0 - l) * 0.9);\n    half3 col = paper.rgb;\n    col = mix(col, col * spot.rgb, mid);\n    col = mix(col, ink.rgb, dark);\n    return half4(col, 1.0);\n}\n");
        }
    }
}
