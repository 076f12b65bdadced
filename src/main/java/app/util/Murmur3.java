/*
 * Hashes a byte range by mixing whole 4-byte blocks into a running value that starts at seed,
 * folding in the last 1 to 3 bytes, then the length, and finally applying a shift-and-multiply
 * scramble.
 */
package app.util;

public abstract class Murmur3 {

  // MurmurHash3 (x86, 32-bit) over length bytes of data starting at offset.
  @SuppressWarnings("fallthrough")
  public static int hash32(byte[] data, int offset, int length, int seed) {
    int mix1 = 0xCC9E2D51;
    int mix2 = 0x1B873593;

    int h1 = seed;

    // End of the whole blocks; offset 2 and length 7 give 6, so one block covers bytes 2 to 5 and
    // bytes 6 to 8 form the tail.
    int rounded = (length & 0xFFFFFFFC) + offset;

    for (int i = offset; i < rounded; i += 4) {
      // Bytes are read little-endian; the top byte needs no mask because its sign bits are shifted
      // out.
      int r1 =
          (data[i] & 0xFF)
              | ((data[i + 1] & 0xFF) << 8)
              | ((data[i + 2] & 0xFF) << 16)
              | (data[i + 3] << 24);

      r1 *= mix1;
      r1 = (r1 << 15) | (r1 >>> 17);
      r1 *= mix2;

      h1 ^= r1;

      h1 = (h1 << 13) | (h1 >>> 19);
      h1 = h1 * 5 + 0xE6546B64;
    }

    int k1 = 0;
    // Cases fall through, so a 3-byte tail takes all three steps, and a tail of 0 skips the mix.
    switch (length & 0x03) {
      case 3:
        k1 = (data[rounded + 2] & 0xFF) << 16;
      case 2:
        k1 |= (data[rounded + 1] & 0xFF) << 8;
      case 1:
        k1 |= (data[rounded] & 0xFF);
        k1 *= mix1;
        k1 = (k1 << 15) | (k1 >>> 17);
        k1 *= mix2;
        h1 ^= k1;
    }

    h1 ^= length;

    h1 ^= h1 >>> 16;
    h1 *= 0x85EBCA6B;
    h1 ^= h1 >>> 13;
    h1 *= 0xC2B2AE35;
    h1 ^= h1 >>> 16;

    return h1;
  }
}
