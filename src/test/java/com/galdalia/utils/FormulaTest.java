/*
 * Checks two Formula results on fixed inputs: collision damage from attack and level, and a
 * skill's value at a level from its step and base.
 */
package com.galdalia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormulaTest {

	@Test
	public void collisionDamageDividesAttackBeforeAddingLevelAndRoundsUp() {
		assertEquals(7, Formula.heroCollision(12, 3));
		assertEquals(2, Formula.heroCollision(4, 1));
	}

	@Test
	public void skillLevelOneYieldsBaseValue() {
		assertEquals(10f, Formula.skillLVResult(1, 2f, 10f), 0f);
		assertEquals(14f, Formula.skillLVResult(3, 2f, 10f), 0f);
	}
}
