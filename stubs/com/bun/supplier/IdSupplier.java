package com.bun.supplier;

/**
 * Stand-in for the advertising-id SDK's id holder (com.bun.supplier, not served).
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
