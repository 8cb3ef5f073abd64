/*
 * Resolves NUL-terminated strings at offsets inside one region of a file. The region is mapped
 * read-only on the first lookup, and each string is read byte by byte up to a zero byte. getString
 * checks the offset against the region size and maps through ensureMapped. release drops the
 * buffer reference so the mapping can be collected.
 */
package com.tencent.qapmsdk.common.symtab.elf;

import com.tencent.qapmsdk.common.logger.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ElfStringParser
{
    private String path = null;
    private long mapOffset = 0;
    private long mapSize = 0;
    MappedByteBuffer buffer = null;

    public ElfStringParser(String filePath, long offset, long size)
    {
        setPath(filePath);
        setMapOffset(offset);
        setMapSize(size);
    }

    public void setMapSize(long size)
    {
        this.mapSize = size;
    }

    public void setMapOffset(long offset)
    {
        this.mapOffset = offset;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    private boolean hasMapRange()
    {
        // A zero offset or size counts as no region, so getString returns null without mapping
        // anything.
        if (0 == this.mapOffset || 0 == this.mapSize)
        {
            return false;
        }

        return true;
    }

    public void release()
    {
        if (null == this.buffer)
        {
            return;
        }

        this.buffer = null;
    }

    private boolean ensureMapped()
    {
        if (!hasMapRange())
        {
            return false;
        }

        if (null == this.buffer)
        {
            this.buffer = mapFile(this.path, this.mapOffset, this.mapSize);
            if (null == this.buffer)
            {
                return false;
            }
        }

        return true;
    }

    private MappedByteBuffer mapFile(String path, long offset, long size)
    {
        // Closing the file at the end of this block does not invalidate the returned mapping,
        // which stays usable after its channel closes.
        try (RandomAccessFile file = new RandomAccessFile(path, "r"))
        {
            FileChannel channel = file.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, offset, size);
        }
        catch (IOException e)
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfStringParser", "map symtab index file error, ", e.getMessage());
            return null;
        }
    }

    /**
     * Each byte becomes one char directly, so ASCII names come back unchanged; if the bytes from
     * offset 5 are ".text" followed by a zero byte, the result is ".text".
     */
    private String readString(long offset)
    {
        StringBuilder builder = new StringBuilder();
        long i = 0;

        do
        {
            byte b = this.buffer.get((int) (offset + i));
            if (0x0 == b)
            {
                break;
            }
            builder.append((char) b);
            i++;
        } while (true);

        return builder.toString();
    }

    public String getString(long offset)
    {
        // Valid offsets run from 0 to mapSize-1; with mapSize 100, offset 100 returns null.
        if (offset < 0 || offset >= this.mapSize)
        {
            return null;
        }

        // buffer not exist if no map-range
        if (null == this.buffer && !ensureMapped())
        {
            return null;
        }

        return readString(offset);
    }
}
