// Stand-in for FML's IModBusEvent: events of a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
