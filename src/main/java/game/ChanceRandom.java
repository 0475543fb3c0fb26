/*
 * Random source whose chance(n) is true about once in n calls.
 */
package game;

import java.util.Random;

final class ChanceRandom extends Random
{
	public final boolean chance(final int n) {
		return this.nextInt(n) == 0;
	}
}
