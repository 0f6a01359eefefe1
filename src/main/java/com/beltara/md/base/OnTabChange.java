/*
 * Declares one no-argument callback, onChange, that implementers supply to receive a change
 * notification.
 */
package com.beltara.md.base;

public interface OnTabChange {
    void onChange();
}
