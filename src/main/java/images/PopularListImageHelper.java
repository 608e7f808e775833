/*
 * Picks one of two background drawables with equal chance, using one shared static Random.
 */
package images;

import com.forhappy.R;

import java.util.Random;

public class PopularListImageHelper {
	static Random random = new Random();

	private static final int[] BACKGROUNDS = { R.drawable.individual_background, R.drawable.default_bj };

	public static int getBackgroundImage() {
		return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
	}
}
