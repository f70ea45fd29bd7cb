// Stand-in for androidx.window.extensions.WindowExtensions (the OEM window extensions library,
// Android-only, served by no registry): only the vendor API level that callers read.
package androidx.window.extensions;

public interface WindowExtensions {
    int getVendorApiLevel();
}
