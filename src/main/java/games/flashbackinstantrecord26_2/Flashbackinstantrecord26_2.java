/*
 * Mod entry point whose common initialiser does nothing.
 */
package games.flashbackinstantrecord26_2;

import net.fabricmc.api.ModInitializer;

public class Flashbackinstantrecord26_2 implements ModInitializer {

	@Override
	public void onInitialize() {
	}
}
