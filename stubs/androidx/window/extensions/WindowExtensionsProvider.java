// Stand-in for androidx.window.extensions.WindowExtensionsProvider (the OEM window extensions
// library, Android-only, served by no registry). This host has no vendor extensions, so
// getWindowExtensions() throws UnsupportedOperationException, as on a device without them.
package androidx.window.extensions;

public class WindowExtensionsProvider {
    private WindowExtensionsProvider() {}

    public static WindowExtensions getWindowExtensions() {
        throw new UnsupportedOperationException("Stub: no vendor window extensions on this host");
    }
}
