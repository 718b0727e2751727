// Stand-in for Forge's net.minecraftforge.fml.network.simple.SimpleChannel, which cannot be had here.
package net.minecraftforge.fml.network.simple;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import io.netty.buffer.Unpooled;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final IndexedMessageCodec indexedCodec = new IndexedMessageCodec();
    private final Queue<Pair<PacketDistributor.PacketTarget, PacketBuffer>> sent = new ConcurrentLinkedQueue<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType,
            BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        return indexedCodec.addCodecIndex(index, messageType, encoder, decoder, messageConsumer, networkDirection);
    }

    public Set<Class<?>> getMessageTypes() {
        return Collections.unmodifiableSet(indexedCodec.messageTypes());
    }

    public <MSG> void sendToServer(MSG message) {
        send(PacketDistributor.SERVER.noArg(), message);
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        PacketBuffer payload = new PacketBuffer(Unpooled.buffer());
        indexedCodec.build(message, payload);
        // Nothing goes over a network: the encoded buffer is queued with its target and leaves
        // only through pollSent. Forge hands the packet to the target's sender.
        sent.add(Pair.of(target, payload));
    }

    public Pair<PacketDistributor.PacketTarget, PacketBuffer> pollSent() {
        return sent.poll();
    }

    public void receive(PacketBuffer payload, NetworkEvent.Context context) {
        indexedCodec.consume(payload, context);
    }
}
