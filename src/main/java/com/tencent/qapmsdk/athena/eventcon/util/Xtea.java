/*
 * Encrypts bytes with XXTEA under a 16-byte key. encrypt packs the bytes into little-endian 32-bit
 * words plus one word holding the byte length, normalizes the key, runs the cipher rounds in place
 * and unpacks every word back to bytes. Output length is 4 × (ceil(len/4) + 1); empty input is
 * returned unchanged.
 */
package com.tencent.qapmsdk.athena.eventcon.util;

/**
 * 实现XXTEA加密算法的类
 *
 */
public final class Xtea {

    private static int mx(int z,int y, int sum, int e, int p, int key[])
    {
        // XXTEA mixing of neighbour words z and y with the running sum and one of four key words,
        // chosen by e and the low two bits of p.
        return ( ( ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ) ^ ( (sum ^ y) + (key[e ^ (p & 3)] ^ z) ));
    }

    private static int[] encipher(int data[], int key[])
    {
        int n = data.length - 1;
        // Needs at least two words; encrypt's length word ensures this for any non-empty input.
        if (n < 1)    // 检测n是否合理
            return  data;

        int y, z, sum, e;
        // Fewer rounds as the data grows, e.g. 3 words give 6 + 52/3 = 23 rounds.
        int q = 6 + 52/(n + 1);
        int p;
        for(z = data[n], sum = 0; q-- > 0;)
        {
            // Int addition wraps on overflow, which gives the algorithm's 32-bit modular sum.
            sum += 0x9E3779B9;    // Delta
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++)
            {
                y = data[p + 1];
                z = data[p] += mx(z, y, sum, e, p, key);
            }

            y = data[0];
            // The last word mixes with the first to close the cycle; p equals n here after the
            // inner loop.
            z = data[n] += mx(z, y, sum, e, p, key);    // 循环加密数组
        }

        return data;
    }
    
    
    public static byte[] encrypt(byte[] src, byte[] key)
    {
        // 检测数据合理性
    	if(src.length == 0)
    	    return  src;
    	
    	// 将源数据/key转换为 int[]
        int[] data = toIntArray(src, true);
        // The key gets no length word; only the data does.
        int[] rkey = toIntArray(padKey(key), false);
        
        // 执行加密
    	int[] ret = encipher(data, rkey);

		// 转换成byte[] 类型
        byte[] result = toByteArray(ret, false);

        return  result;
    }
    

    /**
	 * 对密钥的预处理，如果不足16字节，则填充0，如果超出则截断
	 *
	 * @param key 密钥
	 * @return 自动匹配之后的密钥
	 */
	private static byte[] padKey(byte[] key)
	{
		// 如果密钥正好为16个字节则不填充
		if(key.length == 16)
			return  key;

		// 否则执行填充算法，以0作为填充符填充
		byte[] k = new byte[16];

		// Shorter keys leave trailing zero bytes, and longer keys lose everything past byte 16.
		if(key.length < 16)
		{
			System.arraycopy(key, 0, k, 0, key.length);
		}
		else
			{
			System.arraycopy(key, 0, k, 0, 16);
		}

		return  k;
	}
    
    private static int[] toIntArray(byte[] data, boolean pad)
    {
		// 计算能构成多少个int，不足4的倍数的进一位
		int n = ((data.length & 3) == 0)?(data.length >>> 2):( (data.length >>> 2) + 1);
		
		int[] out;
		if(pad)
		{
		    // 如果需要填充，追加一个存储长度的整型
			out = new int[n + 1];
			// The extra word records the original byte count, e.g. 5 bytes give words [w0, w1, 5].
			out[n] = data.length;
		}
		else
			out = new int[n];

		// Little Endian Decode
		int len = data.length;
		// Byte i goes into word i/4 at bit 8·(i%4), and the 0xFF mask stops sign extension, e.g.
		// bytes 0x01, 0x02 give 0x0201.
		for(int i = 0; i < len; i++)
            out[i >>> 2] |= (0x000000FF & ((int)data[i])) << ((i & 3) << 3);

        return  out;
    }
    
    
    private static byte[] toByteArray(int[] data, boolean pad)
    {
		int n = data.length << 2;
		// With pad, the last word is read as a byte count that must fall within the last four
		// bytes of the other words, or null is returned; encrypt passes false and converts every
		// word.
		if (pad)
		{
			int m = data[data.length - 1];
			n -= 4;
			if ((m < n - 3) || (m > n))
				return null;
			n = m;
		}

		// Reverses toIntArray's little-endian packing, four bytes per word.
		byte[] ret = new byte[n];
		// Little Endian Encode
		for (int i = 0; i < n; i++)
			ret[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		return ret;
    }
    
}
