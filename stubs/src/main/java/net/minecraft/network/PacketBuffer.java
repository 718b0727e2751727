// Stand-in for Minecraft's net.minecraft.network.PacketBuffer, which cannot be had here.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

public class PacketBuffer extends ByteBuf {
    private final ByteBuf field_150794_a;

    public PacketBuffer(ByteBuf wrapped) {
        this.field_150794_a = wrapped;
    }

    public PacketBuffer func_150787_b(int input) {
        while ((input & -128) != 0) {
            writeByte(input & 127 | 128);
            input >>>= 7;
        }
        writeByte(input);
        return this;
    }

    public int func_150792_a() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            result |= (b & 127) << shift++ * 7;
            if (shift > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) == 128);
        return result;
    }

    public PacketBuffer func_180714_a(String string) {
        return func_211400_a(string, 32767);
    }

    public PacketBuffer func_211400_a(String string, int maxLength) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength) {
            // Plain RuntimeException here; Minecraft throws netty's EncoderException, a
            // RuntimeException subclass, so a catch for EncoderException misses this.
            throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength + ")");
        }
        func_150787_b(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String func_218666_n() {
        return func_150789_c(32767);
    }

    public String func_150789_c(int maxLength) {
        int length = func_150792_a();
        if (length > maxLength * 4) {
            // These three checks throw plain RuntimeException here, where Minecraft throws netty's
            // DecoderException.
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxLength * 4 + ")");
        } else if (length < 0) {
            throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String s = toString(readerIndex(), length, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + length);
        if (s.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + length + " > "
                    + maxLength + ")");
        }
        return s;
    }

    public PacketBuffer func_179255_a(BlockPos pos) {
        writeLong(((long) pos.func_177958_n() & 0x3FFFFFFL) << 38 | ((long) pos.func_177952_p() & 0x3FFFFFFL) << 12
                | (long) pos.func_177956_o() & 0xFFFL);
        return this;
    }

    public BlockPos func_179259_c() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public PacketBuffer func_179252_a(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID func_179253_g() {
        return new UUID(readLong(), readLong());
    }

    public PacketBuffer func_192572_a(ResourceLocation location) {
        func_180714_a(location.toString());
        return this;
    }

    public ResourceLocation func_192575_l() {
        return new ResourceLocation(func_150789_c(32767));
    }

    @Override
    public io.netty.buffer.ByteBufAllocator alloc() {
        return field_150794_a.alloc();
    }

    @Override
    public byte[] array() {
        return field_150794_a.array();
    }

    @Override
    public int arrayOffset() {
        return field_150794_a.arrayOffset();
    }

    @Override
    public io.netty.buffer.ByteBuf asReadOnly() {
        return field_150794_a.asReadOnly();
    }

    @Override
    public int bytesBefore(byte p0) {
        return field_150794_a.bytesBefore(p0);
    }

    @Override
    public int bytesBefore(int p0, byte p1) {
        return field_150794_a.bytesBefore(p0, p1);
    }

    @Override
    public int bytesBefore(int p0, int p1, byte p2) {
        return field_150794_a.bytesBefore(p0, p1, p2);
    }

    @Override
    public int capacity() {
        return field_150794_a.capacity();
    }

    @Override
    public io.netty.buffer.ByteBuf capacity(int p0) {
        field_150794_a.capacity(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf clear() {
        field_150794_a.clear();
        return this;
    }

    @Override
    public int compareTo(io.netty.buffer.ByteBuf p0) {
        return field_150794_a.compareTo(p0);
    }

    @Override
    public io.netty.buffer.ByteBuf copy() {
        return field_150794_a.copy();
    }

    @Override
    public io.netty.buffer.ByteBuf copy(int p0, int p1) {
        return field_150794_a.copy(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf discardReadBytes() {
        field_150794_a.discardReadBytes();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf discardSomeReadBytes() {
        field_150794_a.discardSomeReadBytes();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf duplicate() {
        return field_150794_a.duplicate();
    }

    @Override
    public int ensureWritable(int p0, boolean p1) {
        return field_150794_a.ensureWritable(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf ensureWritable(int p0) {
        field_150794_a.ensureWritable(p0);
        return this;
    }

    @Override
    public boolean equals(java.lang.Object p0) {
        return field_150794_a.equals(p0);
    }

    @Override
    public int forEachByte(int p0, int p1, io.netty.util.ByteProcessor p2) {
        return field_150794_a.forEachByte(p0, p1, p2);
    }

    @Override
    public int forEachByte(io.netty.util.ByteProcessor p0) {
        return field_150794_a.forEachByte(p0);
    }

    @Override
    public int forEachByteDesc(int p0, int p1, io.netty.util.ByteProcessor p2) {
        return field_150794_a.forEachByteDesc(p0, p1, p2);
    }

    @Override
    public int forEachByteDesc(io.netty.util.ByteProcessor p0) {
        return field_150794_a.forEachByteDesc(p0);
    }

    @Override
    public boolean getBoolean(int p0) {
        return field_150794_a.getBoolean(p0);
    }

    @Override
    public byte getByte(int p0) {
        return field_150794_a.getByte(p0);
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1, int p2, int p3) {
        field_150794_a.getBytes(p0, p1, p2, p3);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1) {
        field_150794_a.getBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) {
        field_150794_a.getBytes(p0, p1, p2, p3);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) {
        field_150794_a.getBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1) {
        field_150794_a.getBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, java.io.OutputStream p1, int p2) throws java.io.IOException {
        field_150794_a.getBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf getBytes(int p0, java.nio.ByteBuffer p1) {
        field_150794_a.getBytes(p0, p1);
        return this;
    }

    @Override
    public int getBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException {
        return field_150794_a.getBytes(p0, p1, p2, p3);
    }

    @Override
    public int getBytes(int p0, java.nio.channels.GatheringByteChannel p1, int p2) throws java.io.IOException {
        return field_150794_a.getBytes(p0, p1, p2);
    }

    @Override
    public char getChar(int p0) {
        return field_150794_a.getChar(p0);
    }

    @Override
    public java.lang.CharSequence getCharSequence(int p0, int p1, java.nio.charset.Charset p2) {
        return field_150794_a.getCharSequence(p0, p1, p2);
    }

    @Override
    public double getDouble(int p0) {
        return field_150794_a.getDouble(p0);
    }

    @Override
    public float getFloat(int p0) {
        return field_150794_a.getFloat(p0);
    }

    @Override
    public int getInt(int p0) {
        return field_150794_a.getInt(p0);
    }

    @Override
    public int getIntLE(int p0) {
        return field_150794_a.getIntLE(p0);
    }

    @Override
    public long getLong(int p0) {
        return field_150794_a.getLong(p0);
    }

    @Override
    public long getLongLE(int p0) {
        return field_150794_a.getLongLE(p0);
    }

    @Override
    public int getMedium(int p0) {
        return field_150794_a.getMedium(p0);
    }

    @Override
    public int getMediumLE(int p0) {
        return field_150794_a.getMediumLE(p0);
    }

    @Override
    public short getShort(int p0) {
        return field_150794_a.getShort(p0);
    }

    @Override
    public short getShortLE(int p0) {
        return field_150794_a.getShortLE(p0);
    }

    @Override
    public short getUnsignedByte(int p0) {
        return field_150794_a.getUnsignedByte(p0);
    }

    @Override
    public long getUnsignedInt(int p0) {
        return field_150794_a.getUnsignedInt(p0);
    }

    @Override
    public long getUnsignedIntLE(int p0) {
        return field_150794_a.getUnsignedIntLE(p0);
    }

    @Override
    public int getUnsignedMedium(int p0) {
        return field_150794_a.getUnsignedMedium(p0);
    }

    @Override
    public int getUnsignedMediumLE(int p0) {
        return field_150794_a.getUnsignedMediumLE(p0);
    }

    @Override
    public int getUnsignedShort(int p0) {
        return field_150794_a.getUnsignedShort(p0);
    }

    @Override
    public int getUnsignedShortLE(int p0) {
        return field_150794_a.getUnsignedShortLE(p0);
    }

    @Override
    public boolean hasArray() {
        return field_150794_a.hasArray();
    }

    @Override
    public boolean hasMemoryAddress() {
        return field_150794_a.hasMemoryAddress();
    }

    @Override
    public int hashCode() {
        return field_150794_a.hashCode();
    }

    @Override
    public int indexOf(int p0, int p1, byte p2) {
        return field_150794_a.indexOf(p0, p1, p2);
    }

    @Override
    public java.nio.ByteBuffer internalNioBuffer(int p0, int p1) {
        return field_150794_a.internalNioBuffer(p0, p1);
    }

    @Override
    public boolean isDirect() {
        return field_150794_a.isDirect();
    }

    @Override
    public boolean isReadOnly() {
        return field_150794_a.isReadOnly();
    }

    @Override
    public boolean isReadable() {
        return field_150794_a.isReadable();
    }

    @Override
    public boolean isReadable(int p0) {
        return field_150794_a.isReadable(p0);
    }

    @Override
    public boolean isWritable() {
        return field_150794_a.isWritable();
    }

    @Override
    public boolean isWritable(int p0) {
        return field_150794_a.isWritable(p0);
    }

    @Override
    public io.netty.buffer.ByteBuf markReaderIndex() {
        field_150794_a.markReaderIndex();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf markWriterIndex() {
        field_150794_a.markWriterIndex();
        return this;
    }

    @Override
    public int maxCapacity() {
        return field_150794_a.maxCapacity();
    }

    @Override
    public int maxWritableBytes() {
        return field_150794_a.maxWritableBytes();
    }

    @Override
    public long memoryAddress() {
        return field_150794_a.memoryAddress();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer() {
        return field_150794_a.nioBuffer();
    }

    @Override
    public java.nio.ByteBuffer nioBuffer(int p0, int p1) {
        return field_150794_a.nioBuffer(p0, p1);
    }

    @Override
    public int nioBufferCount() {
        return field_150794_a.nioBufferCount();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers() {
        return field_150794_a.nioBuffers();
    }

    @Override
    public java.nio.ByteBuffer[] nioBuffers(int p0, int p1) {
        return field_150794_a.nioBuffers(p0, p1);
    }

    @Override
    public java.nio.ByteOrder order() {
        return field_150794_a.order();
    }

    @Override
    public io.netty.buffer.ByteBuf order(java.nio.ByteOrder p0) {
        return field_150794_a.order(p0);
    }

    @Override
    public boolean readBoolean() {
        return field_150794_a.readBoolean();
    }

    @Override
    public byte readByte() {
        return field_150794_a.readByte();
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] p0, int p1, int p2) {
        field_150794_a.readBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(byte[] p0) {
        field_150794_a.readBytes(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) {
        field_150794_a.readBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1) {
        field_150794_a.readBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0) {
        field_150794_a.readBytes(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream p0, int p1) throws java.io.IOException {
        field_150794_a.readBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer p0) {
        field_150794_a.readBytes(p0);
        return this;
    }

    @Override
    public int readBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException {
        return field_150794_a.readBytes(p0, p1, p2);
    }

    @Override
    public io.netty.buffer.ByteBuf readBytes(int p0) {
        return field_150794_a.readBytes(p0);
    }

    @Override
    public int readBytes(java.nio.channels.GatheringByteChannel p0, int p1) throws java.io.IOException {
        return field_150794_a.readBytes(p0, p1);
    }

    @Override
    public char readChar() {
        return field_150794_a.readChar();
    }

    @Override
    public java.lang.CharSequence readCharSequence(int p0, java.nio.charset.Charset p1) {
        return field_150794_a.readCharSequence(p0, p1);
    }

    @Override
    public double readDouble() {
        return field_150794_a.readDouble();
    }

    @Override
    public float readFloat() {
        return field_150794_a.readFloat();
    }

    @Override
    public int readInt() {
        return field_150794_a.readInt();
    }

    @Override
    public int readIntLE() {
        return field_150794_a.readIntLE();
    }

    @Override
    public long readLong() {
        return field_150794_a.readLong();
    }

    @Override
    public long readLongLE() {
        return field_150794_a.readLongLE();
    }

    @Override
    public int readMedium() {
        return field_150794_a.readMedium();
    }

    @Override
    public int readMediumLE() {
        return field_150794_a.readMediumLE();
    }

    @Override
    public io.netty.buffer.ByteBuf readRetainedSlice(int p0) {
        return field_150794_a.readRetainedSlice(p0);
    }

    @Override
    public short readShort() {
        return field_150794_a.readShort();
    }

    @Override
    public short readShortLE() {
        return field_150794_a.readShortLE();
    }

    @Override
    public io.netty.buffer.ByteBuf readSlice(int p0) {
        return field_150794_a.readSlice(p0);
    }

    @Override
    public short readUnsignedByte() {
        return field_150794_a.readUnsignedByte();
    }

    @Override
    public long readUnsignedInt() {
        return field_150794_a.readUnsignedInt();
    }

    @Override
    public long readUnsignedIntLE() {
        return field_150794_a.readUnsignedIntLE();
    }

    @Override
    public int readUnsignedMedium() {
        return field_150794_a.readUnsignedMedium();
    }

    @Override
    public int readUnsignedMediumLE() {
        return field_150794_a.readUnsignedMediumLE();
    }

    @Override
    public int readUnsignedShort() {
        return field_150794_a.readUnsignedShort();
    }

    @Override
    public int readUnsignedShortLE() {
        return field_150794_a.readUnsignedShortLE();
    }

    @Override
    public int readableBytes() {
        return field_150794_a.readableBytes();
    }

    @Override
    public int readerIndex() {
        return field_150794_a.readerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf readerIndex(int p0) {
        field_150794_a.readerIndex(p0);
        return this;
    }

    @Override
    public int refCnt() {
        return field_150794_a.refCnt();
    }

    @Override
    public boolean release() {
        return field_150794_a.release();
    }

    @Override
    public boolean release(int p0) {
        return field_150794_a.release(p0);
    }

    @Override
    public io.netty.buffer.ByteBuf resetReaderIndex() {
        field_150794_a.resetReaderIndex();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf resetWriterIndex() {
        field_150794_a.resetWriterIndex();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf retain() {
        field_150794_a.retain();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf retain(int p0) {
        field_150794_a.retain(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf retainedDuplicate() {
        return field_150794_a.retainedDuplicate();
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice() {
        return field_150794_a.retainedSlice();
    }

    @Override
    public io.netty.buffer.ByteBuf retainedSlice(int p0, int p1) {
        return field_150794_a.retainedSlice(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf setBoolean(int p0, boolean p1) {
        field_150794_a.setBoolean(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setByte(int p0, int p1) {
        field_150794_a.setByte(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1, int p2, int p3) {
        field_150794_a.setBytes(p0, p1, p2, p3);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1) {
        field_150794_a.setBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) {
        field_150794_a.setBytes(p0, p1, p2, p3);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) {
        field_150794_a.setBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1) {
        field_150794_a.setBytes(p0, p1);
        return this;
    }

    @Override
    public int setBytes(int p0, java.io.InputStream p1, int p2) throws java.io.IOException {
        return field_150794_a.setBytes(p0, p1, p2);
    }

    @Override
    public io.netty.buffer.ByteBuf setBytes(int p0, java.nio.ByteBuffer p1) {
        field_150794_a.setBytes(p0, p1);
        return this;
    }

    @Override
    public int setBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException {
        return field_150794_a.setBytes(p0, p1, p2, p3);
    }

    @Override
    public int setBytes(int p0, java.nio.channels.ScatteringByteChannel p1, int p2) throws java.io.IOException {
        return field_150794_a.setBytes(p0, p1, p2);
    }

    @Override
    public io.netty.buffer.ByteBuf setChar(int p0, int p1) {
        field_150794_a.setChar(p0, p1);
        return this;
    }

    @Override
    public int setCharSequence(int p0, java.lang.CharSequence p1, java.nio.charset.Charset p2) {
        return field_150794_a.setCharSequence(p0, p1, p2);
    }

    @Override
    public io.netty.buffer.ByteBuf setDouble(int p0, double p1) {
        field_150794_a.setDouble(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setFloat(int p0, float p1) {
        field_150794_a.setFloat(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setIndex(int p0, int p1) {
        field_150794_a.setIndex(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setInt(int p0, int p1) {
        field_150794_a.setInt(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setIntLE(int p0, int p1) {
        field_150794_a.setIntLE(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setLong(int p0, long p1) {
        field_150794_a.setLong(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setLongLE(int p0, long p1) {
        field_150794_a.setLongLE(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setMedium(int p0, int p1) {
        field_150794_a.setMedium(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setMediumLE(int p0, int p1) {
        field_150794_a.setMediumLE(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setShort(int p0, int p1) {
        field_150794_a.setShort(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setShortLE(int p0, int p1) {
        field_150794_a.setShortLE(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf setZero(int p0, int p1) {
        field_150794_a.setZero(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf skipBytes(int p0) {
        field_150794_a.skipBytes(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf slice() {
        return field_150794_a.slice();
    }

    @Override
    public io.netty.buffer.ByteBuf slice(int p0, int p1) {
        return field_150794_a.slice(p0, p1);
    }

    @Override
    public java.lang.String toString() {
        return field_150794_a.toString();
    }

    @Override
    public java.lang.String toString(java.nio.charset.Charset p0) {
        return field_150794_a.toString(p0);
    }

    @Override
    public java.lang.String toString(int p0, int p1, java.nio.charset.Charset p2) {
        return field_150794_a.toString(p0, p1, p2);
    }

    @Override
    public io.netty.buffer.ByteBuf touch() {
        field_150794_a.touch();
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf touch(java.lang.Object p0) {
        field_150794_a.touch(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf unwrap() {
        return field_150794_a.unwrap();
    }

    @Override
    public int writableBytes() {
        return field_150794_a.writableBytes();
    }

    @Override
    public io.netty.buffer.ByteBuf writeBoolean(boolean p0) {
        field_150794_a.writeBoolean(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeByte(int p0) {
        field_150794_a.writeByte(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] p0, int p1, int p2) {
        field_150794_a.writeBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(byte[] p0) {
        field_150794_a.writeBytes(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) {
        field_150794_a.writeBytes(p0, p1, p2);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1) {
        field_150794_a.writeBytes(p0, p1);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0) {
        field_150794_a.writeBytes(p0);
        return this;
    }

    @Override
    public int writeBytes(java.io.InputStream p0, int p1) throws java.io.IOException {
        return field_150794_a.writeBytes(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer p0) {
        field_150794_a.writeBytes(p0);
        return this;
    }

    @Override
    public int writeBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException {
        return field_150794_a.writeBytes(p0, p1, p2);
    }

    @Override
    public int writeBytes(java.nio.channels.ScatteringByteChannel p0, int p1) throws java.io.IOException {
        return field_150794_a.writeBytes(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeChar(int p0) {
        field_150794_a.writeChar(p0);
        return this;
    }

    @Override
    public int writeCharSequence(java.lang.CharSequence p0, java.nio.charset.Charset p1) {
        return field_150794_a.writeCharSequence(p0, p1);
    }

    @Override
    public io.netty.buffer.ByteBuf writeDouble(double p0) {
        field_150794_a.writeDouble(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeFloat(float p0) {
        field_150794_a.writeFloat(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeInt(int p0) {
        field_150794_a.writeInt(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeIntLE(int p0) {
        field_150794_a.writeIntLE(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeLong(long p0) {
        field_150794_a.writeLong(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeLongLE(long p0) {
        field_150794_a.writeLongLE(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeMedium(int p0) {
        field_150794_a.writeMedium(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeMediumLE(int p0) {
        field_150794_a.writeMediumLE(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeShort(int p0) {
        field_150794_a.writeShort(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeShortLE(int p0) {
        field_150794_a.writeShortLE(p0);
        return this;
    }

    @Override
    public io.netty.buffer.ByteBuf writeZero(int p0) {
        field_150794_a.writeZero(p0);
        return this;
    }

    @Override
    public int writerIndex() {
        return field_150794_a.writerIndex();
    }

    @Override
    public io.netty.buffer.ByteBuf writerIndex(int p0) {
        field_150794_a.writerIndex(p0);
        return this;
    }
}
