// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent: common setup, posted on each mod bus.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
