/*
 * Pairs two byte arrays, keeping and returning the given references, so contents stay shared.
 */
package app.qrcode.encoder;

/**
 * 保存两个字节数组的不可变对。
 */
final class BytePair {
  private final byte[] first;
  private final byte[] second;

  BytePair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }

  public byte[] getFirst() {
    return first;
  }

  public byte[] getSecond() {
    return second;
  }
}
