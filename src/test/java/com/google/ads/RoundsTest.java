/*
 * Checks that each round treats every bit position alike. A round is run on random fields, and
 * again on the same fields each rotated left by one bit. The two results must still differ by that
 * one-bit rotation, field by field, and the round must change the state.
 */
package com.google.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Test;

public class RoundsTest {

	/** Runs the round on random state and on the same state rotated by one bit in every field. */
	private static <S> void checkLanes(S state, S rotated, Consumer<S> round) throws Exception {
		Field[] fields = state.getClass().getDeclaredFields();
		// A fixed seed makes any failure repeatable.
		Random random = new Random(42);
		for (Field field : fields) {
			int value = random.nextInt();
			field.setInt(state, value);
			field.setInt(rotated, Integer.rotateLeft(value, 1));
		}
		int[] before = values(state);
		round.accept(state);
		round.accept(rotated);
		// Without this check, a round that does nothing would pass the rotation check.
		assertNotEquals(Arrays.toString(before), Arrays.toString(values(state)));
		for (Field field : fields) {
			// The field's name is the failure message, so a failure names the word that broke.
			assertEquals(field.getName(), Integer.rotateLeft(field.getInt(state), 1), field.getInt(rotated));
		}
	}

	private static int[] values(Object state) throws Exception {
		Field[] fields = state.getClass().getDeclaredFields();
		int[] values = new int[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = fields[i].getInt(state);
		}
		return values;
	}

	@Test
	public void eachRoundChangesItsStateBitByBit() throws Exception {
		checkLanes(new ag(), new ag(), s -> new C(s, (byte) 0).a(null, null));
		checkLanes(new ag(), new ag(), s -> new E(s, (byte) 0).a(null, null));
		checkLanes(new ag(), new ag(), s -> new I(s, (byte) 0).a(null, null));
		checkLanes(new CipherState(), new CipherState(), s -> new BitsliceRound2(s, (byte) 0).processBlock(null, null));
	}
}
