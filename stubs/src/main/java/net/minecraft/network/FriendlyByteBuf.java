// Stand-in for Minecraft's FriendlyByteBuf (host program, not rebuilt): VarInts, floats and UTF-8 strings over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }


    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0, n = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << n++ * 7;
            if (n > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeFloat(float f) { source.writeFloat(f); return this; }
    public float readFloat() { return source.readFloat(); }

    /**
     * No length limit is checked in this stub, unlike the game, which refuses strings over 32767
     * characters.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /**
     * In this stub, the length is only checked against the readable bytes, while the game also
     * enforces its 32767-character maximum and throws a DecoderException.
     */
    public String readUtf() {
        int len = m_130242_();
        if (len < 0 || len > source.readableBytes()) throw new IllegalStateException("Bad string length " + len);
        String s = source.toString(source.readerIndex(), len, StandardCharsets.UTF_8);
        source.skipBytes(len);
        return s;
    }

    public int readableBytes() { return source.readableBytes(); }
}
