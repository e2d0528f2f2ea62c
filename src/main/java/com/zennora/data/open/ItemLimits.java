/*
 * Declares two limits an implementer reports: a maximum count and a maximum size.
 */
package com.zennora.data.open;

public interface ItemLimits {

    int getMaxCount();

    int getMaxSize();
}
