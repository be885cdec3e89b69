/*
 * Declares a plain item that carries Vista's cassette interface and adds no behaviour beyond the
 * base item.
 */
package games.brennan.dungeontrain.compat.vista;

import net.mehvahdjukaar.vista.common.cassette.ITvCassette;
import net.minecraft.world.item.Item;

/**
 * The live cassette kept inside powered Vista televisions. It is a cassette to Vista, so a
 * television's slot keeps it.
 */
public class LiveCassetteItem extends Item implements ITvCassette {

    public LiveCassetteItem(Item.Properties properties) {
        super(properties);
    }
}
