// Stand-in for FML's FMLInitializationEvent: the second loading event, after pre-init.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
