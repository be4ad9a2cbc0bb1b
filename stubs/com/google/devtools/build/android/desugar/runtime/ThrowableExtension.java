// Stand-in for the desugar runtime's ThrowableExtension (build tooling, not rebuilt): printStackTrace prints the
// throwable's stack trace, as Throwable.printStackTrace does on a current Java.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
