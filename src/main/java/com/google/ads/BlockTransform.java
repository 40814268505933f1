package com.google.ads;

/**
 * One pass over a shared CipherState, as BitsliceRound2 implements it.
 */
interface BlockTransform {
  void processBlock(byte[] in, byte[] out);
}
