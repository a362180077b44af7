// Stand-in for Minecraft's FriendlyByteBuf (the game is served by no registry here): the bytes a packet writes and reads.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data;
    private int readPos;

    public FriendlyByteBuf writeByte(int b) { out.write(b); data = null; return this; }
    public byte readByte() {
        if (data == null) data = out.toByteArray();
        if (readPos >= data.length) throw new IndexOutOfBoundsException("readerIndex(" + readPos + ") exceeds writerIndex(" + data.length + ")");
        return data[readPos++];
    }
}
