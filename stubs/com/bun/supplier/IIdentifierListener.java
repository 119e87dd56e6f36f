package com.bun.supplier;

/**
 * Stand-in for the advertising-id SDK's listener (com.bun.supplier, not served).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
