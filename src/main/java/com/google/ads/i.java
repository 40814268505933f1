package com.google.ads;

/**
 * One step over a shared state, as C, E and I implement it.
 */
interface i {
  void a(byte[] in, byte[] out);
}
