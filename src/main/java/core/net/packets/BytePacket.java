package core.net.packets;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A packet of the wire format: its id, the values to send (input) and the values received (output).
 * A frame is an int32 byte count, the int32 packet id, then tagged values:
 * 0 null, 1 int32, 2 float64, 3 string (writeUTF), 4 list (int32 count, then the values).
 */
public class BytePacket {
    public int id;
    public ArrayList<Object> input = new ArrayList<>();
    public ArrayList<Object> output = new ArrayList<>();

    public BytePacket() {
    }

    public BytePacket(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** the whole frame of this packet's input, count first */
    public byte[] encode() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(id);
        for (Object value : input) {
            writeValue(out, value);
        }
        byte[] frame = bytes.toByteArray();
        int count = frame.length - 4;
        frame[0] = (byte) (count >>> 24);
        frame[1] = (byte) (count >>> 16);
        frame[2] = (byte) (count >>> 8);
        frame[3] = (byte) count;
        return frame;
    }

    /** a packet from one frame's bytes after its count: the id, then the values into output */
    public static BytePacket decode(byte[] frame) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(frame));
        BytePacket packet = new BytePacket(in.readInt());
        while (in.available() > 0) {
            packet.output.add(readValue(in));
        }
        return packet;
    }

    public static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Integer) {
            out.writeByte(1);
            out.writeInt((Integer) value);
        } else if (value instanceof Double) {
            out.writeByte(2);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            out.writeByte(3);
            out.writeUTF((String) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.writeByte(4);
            out.writeInt(list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else {
            throw new IOException("no wire type for " + value.getClass().getName());
        }
    }

    public static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return in.readInt();
            case 2:
                return in.readDouble();
            case 3:
                return in.readUTF();
            case 4:
                int count = in.readInt();
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(readValue(in));
                }
                return list;
            default:
                throw new IOException("unknown value tag " + tag);
        }
    }

    @Override
    public String toString() {
        return "BytePacket{id=" + id + ", input=" + input + ", output=" + output + '}';
    }
}
