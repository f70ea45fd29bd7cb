package app.pager

import android.graphics.RuntimeShader

/**
 * The page-curl shader. The leaf (right of `spineX`) is rolled round a cylinder of `radius` whose
 * axis lies on the fold line through `fold` with normal `dir`; the rolled-over part shows its back
 * in `paper` colour (a little lighter when the page has a back face), shaded towards the fold.
 * Left of the spine the page stays as it is. `glitch` (0 to 1) shifts bands of pixels sideways. Pixels the leaf no longer covers are clear,
 * so the page beneath shows through.
 */
class CurlShader {
    val runtimeShader: RuntimeShader = RuntimeShader(SOURCE)

    private companion object {
        const val SOURCE = """
uniform shader content;
uniform float2 size;
uniform float spineX;
uniform float2 fold;
uniform float2 dir;
uniform float radius;
uniform float glitch;
uniform float hasBack;
layout(color) uniform half4 paper;

bool onLeaf(float2 q) {
    return q.x >= spineX && q.x <= size.x && q.y >= 0.0 && q.y <= size.y;
}

half4 main(float2 p) {
    float band = fract(sin(floor(p.y / 6.0) * 12.9898) * 43758.5453) - 0.5;
    p.x += glitch * 24.0 * band;
    half4 back = half4(paper.rgb * (0.86 + 0.08 * hasBack), 1.0);
    float d = radius > 0.0 ? dot(p - fold, dir) : -1.0;
    if (radius > 0.0 && d <= radius) {
        float a = d >= 0.0 ? asin(d / radius) : 0.0;
        float2 top = d >= 0.0 ? p + dir * (radius * (3.14159265 - a) - d) : p + dir * (3.14159265 * radius - 2.0 * d);
        if (onLeaf(top)) {
            return half4(back.rgb * (0.75 + 0.25 * cos(a)), 1.0);
        }
    }
    if (p.x < spineX) {
        return content.eval(p);
    }
    if (radius <= 0.0) {
        return onLeaf(p) ? content.eval(p) : half4(0.0);
    }
    if (d > radius) {
        return half4(0.0);
    }
    if (d >= 0.0) {
        float a = asin(d / radius);
        float2 front = p + dir * (radius * a - d);
        if (onLeaf(front)) {
            half4 c = content.eval(front);
            return half4(c.rgb * (1.0 - 0.35 * d / radius), c.a);
        }
        return half4(0.0);
    }
    if (!onLeaf(p)) {
        return half4(0.0);
    }
    half4 c = content.eval(p);
    float shade = clamp(-d / (radius * 2.0), 0.0, 1.0);
    return half4(c.rgb * (0.8 + 0.2 * shade), c.a);
}
"""
    }
}
