// Stand-in for Forge's net.minecraftforge.fml.network.simple.IndexedMessageCodec, which cannot be had here.
package net.minecraftforge.fml.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

public class IndexedMessageCodec {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Map<Class<?>, MessageHandler<?>> types = new HashMap<>();
    private final Map<Integer, MessageHandler<?>> indices = new HashMap<>();

    public class MessageHandler<MSG> {
        private final int index;
        private final Class<MSG> messageType;
        private final BiConsumer<MSG, PacketBuffer> encoder;
        /**
         * Must be non-null, since consume calls it unconditionally. Forge stores the encoder and
         * decoder as optionals and skips a missing one.
         */
        private final Function<PacketBuffer, MSG> decoder;
        private final BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer;
        private final Optional<NetworkDirection> networkDirection;

        MessageHandler(int index, Class<MSG> messageType, BiConsumer<MSG, PacketBuffer> encoder,
                       Function<PacketBuffer, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                       Optional<NetworkDirection> networkDirection) {
            this.index = index;
            this.messageType = messageType;
            this.encoder = encoder;
            this.decoder = decoder;
            this.messageConsumer = messageConsumer;
            this.networkDirection = networkDirection;
        }

        private void encode(Object message, PacketBuffer target) {
            target.writeByte(index & 0xff);
            encoder.accept(messageType.cast(message), target);
        }

        private void consume(PacketBuffer payload, NetworkEvent.Context context) {
            MSG message = decoder.apply(payload);
            messageConsumer.accept(message, () -> context);
        }
    }

    <MSG> MessageHandler<MSG> addCodecIndex(int index, Class<MSG> messageType, BiConsumer<MSG, PacketBuffer> encoder,
                                            Function<PacketBuffer, MSG> decoder,
                                            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index out of range: " + index);
        }
        if (indices.containsKey(index)) {
            throw new IllegalArgumentException("Duplicate message index " + index + " for " + messageType.getName());
        }
        MessageHandler<MSG> handler = new MessageHandler<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        indices.put(index, handler);
        types.put(messageType, handler);
        return handler;
    }

    Set<Class<?>> messageTypes() {
        return types.keySet();
    }

    void build(Object message, PacketBuffer target) {
        MessageHandler<?> handler = types.get(message.getClass());
        if (handler == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        handler.encode(message, target);
    }

    void consume(PacketBuffer payload, NetworkEvent.Context context) {
        // Reads the discriminator without checking for an empty payload. Forge logs and drops an
        // empty payload before this point.
        int index = payload.readUnsignedByte();
        MessageHandler<?> handler = indices.get(index);
        if (handler == null) {
            LOGGER.error("Received invalid discriminator byte {}", index);
            return;
        }
        if (handler.networkDirection.isPresent() && handler.networkDirection.get() != context.getDirection()) {
            LOGGER.error("Received invalid message {} for direction {}", handler.messageType.getName(), context.getDirection());
            return;
        }
        handler.consume(payload, context);
    }
}
