/*
 * Stores a rectangular grid of byte cells addressed as (x, y) but held row-major as [y][x], so x
 * picks the column and y the row. Callers read or write single cells, fill every cell at once, or
 * take the backing array for fast scans.
 */
package app.qrcode.encoder;

import java.util.Arrays;

/**
 * 使用二维字节数组封装的矩阵，按 (x, y) 访问，内部以 [y][x] 存储。
 */
public final class ByteMatrix {
  private final byte[][] matrix;
  private final int width;
  private final int height;
    // 创建一个矩阵结构
  public ByteMatrix(int width, int height) {
    matrix = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  /**
   * Indexes the row y first; an x or y outside the grid throws ArrayIndexOutOfBoundsException.
   */
  public byte get(int x, int y) {
    return matrix[y][x];
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] matrixY = matrix[y];
      for (int x = 0; x < width; ++x) {
        // Cells holding anything other than 0 or 1 print as two spaces.
        switch (matrixY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

  /**
   * Returns the live backing array, so writes through it change this matrix.
   */
  public byte[][] getArray() {
    return matrix;
  }

  public void set(int x, int y, int value) {
    // The int is narrowed to a byte, so for example 256 is stored as 0.
    matrix[y][x] = (byte) value;
  }

  /**
   * 设置 (x, y) 位置的二进制值
   */
  public void setBoolean(int x, int y, boolean value) {
    matrix[y][x] = (byte) (value ? 1 : 0);
  }

    // 用给定值填充整个矩阵
  public void clear(byte value) {
    for (byte[] aMatrix : matrix) {
      Arrays.fill(aMatrix, value);
    }
  }
}
