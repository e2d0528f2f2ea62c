/*
 * At class load, fills a table from each Mode ordinal to a switch branch number from 1 to 4;
 * unlisted modes keep 0.
 */
package app.qrcode.encoder;

import com.google.zxing.qrcode.decoder.Mode;

/**
 * 模式切换映射：为按模式枚举分支的 switch 提供序号到分支编号的映射
 */
class ModeSwitchMap {
  static final int[] MODE_ORDINALS = new int[Mode.values().length];

  // 枚举常量缺失时忽略对应的分支
  static {
    // A missing enum constant raises NoSuchFieldError; catching it leaves that slot at 0.
    try {
      MODE_ORDINALS[Mode.NUMERIC.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      MODE_ORDINALS[Mode.ALPHANUMERIC.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      MODE_ORDINALS[Mode.BYTE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      MODE_ORDINALS[Mode.KANJI.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }
}
