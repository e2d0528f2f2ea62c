package com.belvodor.widget;

/**
 * Represents a tab in {@link TabBarView}.
 */
public class Tab {

}
