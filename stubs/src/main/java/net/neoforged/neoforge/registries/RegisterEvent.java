// Stand-in for NeoForge's RegisterEvent: posted once on the mod bus; deferred registers fill their registries on it.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * NeoForge's event comes once per registry, with that registry's key; this one carries nothing.
 */
public class RegisterEvent extends Event implements IModBusEvent {
}
