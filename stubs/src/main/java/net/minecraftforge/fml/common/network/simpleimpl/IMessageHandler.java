// Stand-in for FML's IMessageHandler: handles a received message; a non-null result would be the
// reply (the stand-in network ignores replies).
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
