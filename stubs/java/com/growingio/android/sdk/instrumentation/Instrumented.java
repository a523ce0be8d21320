// Stand-in for GrowingIO's @Instrumented marker (com.growingio.android.sdk): carries nothing.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
