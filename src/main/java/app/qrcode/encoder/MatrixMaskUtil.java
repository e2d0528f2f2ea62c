package app.qrcode.encoder;

/**
 * QR码中使用的各种条形码矩阵掩码实用程序
 */
final class MatrixMaskUtil {

  // 规则1：横向与纵向连续同色单元的惩罚之和
  static int computeTotalRunPenalty(ByteMatrix matrix) {
    // Rows and columns are scored separately and summed.
    return computeRunPenalty(matrix, true) +
           computeRunPenalty(matrix, false);
  }

  // 判断掩码图案在 (j, i) 处的条件是否成立（条件结果为 0 时成立）
  static boolean isMaskPatternActive(int maskPattern, int j, int i) {
    // True when the pattern's condition holds at this cell. Example: pattern 2 at j=3 is true, at
    // j=4 false. Patterns outside 0-7 throw.
    switch (maskPattern) {
      case 0:
        return ((i +  j) & 0x01) == 0;
      case 1:
        return (i & 0x01) == 0;
      case 2:
        return j % 3 == 0;
      case 3:
        return (i + j) % 3 ==0;
      case 4:
        return (((i / 2) + j / 3) & 0x01) == 0 ;
      case 5:
        return ((i * j) & 0x01) + (i * j) % 3 == 0;
      case 6:
        return ((((i * j) & 0x01) + (i * j) % 3) & 0x01) == 0;
      case 7:
        return ((((i * j) % 3) + ((i + j) & 0x01)) & 0x01) == 0;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
  }

  // Apply mask penalty rule 1 and return the penalty. Find repetitive cells
  // with the same color and give penalty to them. Example: 00000 or 11111.
  // 应用掩码惩罚规则1并返回惩罚。找出连续的
  // 同色单元并给予惩罚。例如:00000或11111。
  private static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
    // Horizontal walks each row i across its columns j; vertical swaps the roles.
    int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    int penalty = 0;

    for (int i = 0; i < iLimit; ++i) {
      int numSameBitCells = 0;
      // Chosen so the first cell opens a run with a count of 1.
      int prevBit = -1;
      for (int j = 0; j < jLimit; ++j) {
        int bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          numSameBitCells++;
        } else {
          // A run of 5 scores 3, and each extra cell adds 1: a run of 7 scores 5.
          if (numSameBitCells >= 5) {
            penalty += 3 + (numSameBitCells - 5);
          }
          numSameBitCells = 1;  // Include the cell itself.
          prevBit = bit;
        }
      }
      // Scores the run still open at the end of the line.
      if (numSameBitCells >= 5) {
        penalty += 3 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }

  // Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the
  // same color and give penalty to them.
  // 找出同色的 2x2 块并给予惩罚
  static int computeBlockPenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Every 2x2 window is checked from its top-left cell and windows overlap. A solid 3x3 block
    // counts 4 windows, giving 12.
    for (int j = 0; j < height - 1; ++j) {
      byte[] arrayJ = array[j];
      for (int i = 0; i < width - 1; ++i) {
        byte value = arrayJ[i];
        if (value == arrayJ[i + 1] && value == array[j + 1][i] && value == array[j + 1][i + 1]) {
          penalty++;
        }
      }
    }
    return 3 * penalty;
  }

  // Apply mask penalty rule 3 and return the penalty. Find consecutive cells
  // of 00001011101 or 10111010000, and give penalty to them.  If we find patterns
  // like 000010111010000, we give penalty once.
  // 应用惩罚规则3，返回惩罚。找到连续的单元
  // 00001011101或10111010000，给它们惩罚。如果找到
  // 如000010111010000的模式，只惩罚一次。
  static int computeFinderPatternPenalty(ByteMatrix matrix) {
    int penalty = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();

    for (int j = 0; j < height; ++j) {
      for (int i = 0; i < width; ++i) {
        byte[] arrayJ = array[j];  // We can at least optimize this access
        // Matches 1011101 from i and needs four light cells on either side. Ranges are clipped to
        // the row, and an empty range counts as light, so a match touching the edge always scores.
        if (i + 6 < width &&
            arrayJ[i] == 1 &&
            arrayJ[i + 1] == 0 &&
            arrayJ[i + 2] == 1 &&
            arrayJ[i + 3] == 1 &&
            arrayJ[i + 4] == 1 &&
            arrayJ[i + 5] == 0 &&
            arrayJ[i + 6] == 1 &&
            (isLightRange(arrayJ, i - 4, i) || isLightRange(arrayJ, i + 7, i + 11))) {
          penalty += 40;
        }
        // Same test down column i, clipped to the matrix height.
        if (j + 6 < height &&
            array[j][i] == 1 &&
            array[j + 1][i] == 0 &&
            array[j + 2][i] == 1 &&
            array[j + 3][i] == 1 &&
            array[j + 4][i] == 1 &&
            array[j + 5][i] == 0 &&
            array[j + 6][i] == 1 &&
            (isLightColumnRange(array, i, j - 4, j) || isLightColumnRange(array, i, j + 7, j + 11))) {
          penalty += 40;
        }
      }
    }
    return penalty;
  }

  // Apply mask penalty rule 4 and return the penalty. Calculate the ratio of
  // dark cells and give penalty if the ratio is far from 50%. It gives 100
  // penalty for 0% or 100%, and 0 penalty for 50%.
  // 应用惩罚规则4，返回惩罚。计算
  // 黑色单元的比例，如果比例远离50%，则给予惩罚。
  // 0%或100%时惩罚为100，50%时惩罚为0。
  static int computeBalancePenalty(ByteMatrix matrix) {
    int numDarkCells = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int j = 0; j < height; ++j) {
      byte[] arrayJ = array[j];
      for (int i = 0; i < width; ++i) {
        if (arrayJ[i] == 1) {
          numDarkCells++;
        }
      }
    }
    int numTotalCells = matrix.getHeight() * matrix.getWidth();
    // Integer division steps the result in tens, one step per full 5% away from half. Example: 441
    // cells, 300 dark: |600-441|=159, 1590/441=3, penalty 30.
    return Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells * 10;
  }

  // Return the penalty for this range in row. The penalty is given if the range
  // is light-colored. `from' is inclusive, and `to' is exclusive.
  // 判断行中该范围是否全为浅色，浅色时给予惩罚。
  // “from”是包含的，“to”是不包含的。
  private static boolean isLightRange(byte[] array, int from, int to) {
    // After clipping, an empty range returns true.
    from = Math.max(from, 0);
    to = Math.min(to, array.length);
    for (int i = from; i < to; i++) {
      if (array[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Column version of isLightRange; to is clipped to the row count.
   */
  private static boolean isLightColumnRange(byte[][] array, int col, int from, int to) {
    from = Math.max(from, 0);
    to = Math.min(to, array.length);
    for (int i = from; i < to; i++) {
      if (array[i][col] == 1) {
        return false;
      }
    }
    return true;
  }

}
