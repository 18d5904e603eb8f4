// Stand-in for FML's SimpleNetworkWrapper: one mod channel whose messages are registered by
// discriminator. Sending to the server is recorded; the host hands received bytes to receive(),
// which decodes the message and calls its handler.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import host.HostOut;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private static final Map<String, SimpleNetworkWrapper> CHANNELS = new HashMap<>();

    private final Map<Integer, Registration> messages = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
        CHANNELS.put(channelName, this);
    }

    /** Host hook: the wrapper created for a channel name, or null. */
    public static SimpleNetworkWrapper forChannel(String channelName) {
        return CHANNELS.get(channelName);
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerClass, Class<REQ> messageClass,
            int discriminator, Side side) {
        try {
            messages.put(discriminator, new Registration(handlerClass.newInstance(), messageClass, side));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create handler " + handlerClass.getName(), e);
        }
    }

    /**
     * Forge encodes and sends the message; this stub never calls toBytes and only passes the class
     * name to HostOut.say.
     */
    public void sendToServer(IMessage message) {
        HostOut.say("to server: " + message.getClass().getSimpleName());
    }

    /**
     * Host hook: a message arrived from the server. Creates the message registered under the
     * discriminator, decodes it from the bytes and calls its handler; a reply is ignored.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void receive(int discriminator, ByteBuf data) {
        Registration registration = messages.get(discriminator);
        if (registration == null) {
            throw new IllegalArgumentException("No message registered with discriminator " + discriminator);
        }
        try {
            IMessage message = registration.messageClass.newInstance();
            message.fromBytes(data);
            ((IMessageHandler) registration.handler).onMessage(message, new MessageContext(registration.side));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create message " + registration.messageClass.getName(), e);
        }
    }

    private static final class Registration {
        final IMessageHandler<?, ?> handler;
        final Class<? extends IMessage> messageClass;
        final Side side;

        Registration(IMessageHandler<?, ?> handler, Class<? extends IMessage> messageClass, Side side) {
            this.handler = handler;
            this.messageClass = messageClass;
            this.side = side;
        }
    }
}
