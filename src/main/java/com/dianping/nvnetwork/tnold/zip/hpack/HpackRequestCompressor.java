package com.dianping.nvnetwork.tnold.zip.hpack;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.tnold.zip.CompressionStats;
import com.dianping.nvnetwork.tnold.zip.CompressionUtils;
import com.dianping.nvnetwork.tnold.zip.RequestCompressor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Encodes a request as an HPACK header block (RFC 7541 integer and string forms, no Huffman):
 * :method, :path, :id, then the headers. The dynamic table lives as long as the compressor, so a
 * field sent before goes out as its one-byte index (1 is the newest entry; there is no static
 * table); a new field goes out as a literal and enters the table.
 */
public final class HpackRequestCompressor implements RequestCompressor {
    private final DynamicTable table = new DynamicTable();

    @Override
    public CompressionStats drainStats() {
        return CompressionUtils.EMPTY_STATS;
    }

    @Override
    public synchronized byte[] encode(Request2 request, boolean hasZipReq) throws Exception {
        CompressionUtils.checkRequest(request);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeField(out, new HeaderField(":method", request.method));
        writeField(out, new HeaderField(":path", request.url));
        if (request.id != null) {
            writeField(out, new HeaderField(":id", request.id));
        }
        JSONObject headers = request.headers;
        if (headers != null) {
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                writeField(out, new HeaderField(name, headers.optString(name)));
            }
        }
        return out.toByteArray();
    }

    private void writeField(ByteArrayOutputStream out, HeaderField field) {
        int count = table.getEntryCount();
        for (int index = 1; index <= count; index++) {
            if (field.equals(table.getEntry(index))) {
                writeInt(out, 0x80, 7, index);
                return;
            }
        }
        // literal with incremental indexing, new name
        out.write(0x40);
        writeString(out, field.name);
        writeString(out, field.value);
        table.add(field);
    }

    private static void writeString(ByteArrayOutputStream out, byte[] bytes) {
        writeInt(out, 0, 7, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int mask, int prefixBits, int value) {
        int max = (1 << prefixBits) - 1;
        if (value < max) {
            out.write(mask | value);
            return;
        }
        out.write(mask | max);
        int rest = value - max;
        while (rest >= 0x80) {
            out.write((rest & 0x7f) | 0x80);
            rest >>>= 7;
        }
        out.write(rest);
    }
}
