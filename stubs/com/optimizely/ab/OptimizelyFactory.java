// Stands in for the Optimizely client factory: no datafile is fetched, so every feature is off.
package com.optimizely.ab;

public final class OptimizelyFactory {

    private OptimizelyFactory() {
    }

    public static Optimizely newDefaultInstance(String sdkKey) {
        return Optimizely.builder().build();
    }
}
