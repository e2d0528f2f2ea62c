/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.share.masterkey.android.transfer.server;

class Placeholder {

}
