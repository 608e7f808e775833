package images;

import java.util.Random;

public class PopularListImageHelper {
	/**
	 * A shared Random for this helper.
	 */
	static Random random = new Random();
}
