// Stand-in for FML's FMLLoadCompleteEvent: the last loading event, once every mod is initialised.
package net.minecraftforge.fml.common.event;

public class FMLLoadCompleteEvent {
}
