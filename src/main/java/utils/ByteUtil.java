package utils;

public class ByteUtil
{

	/**
	 * 将int数值转换为byte数组（最多写入四个字节），本方法适用于低位在前，高位在后的顺序，和toInt()是复逆的过程。
	 * 
	 * @param iSource
	 *            整数
	 * @param iArrayLen
	 *            字节数组大小
	 * @return byte数组
	 */
	public static byte[] toByteArray(int iSource, int iArrayLen)
	{
		byte[] bLocalArr = new byte[iArrayLen];
		for (int i = 0; (i < 4) && (i < iArrayLen); i++)
		{
			// Little-endian: 0x12345678 gives {0x78,0x56,0x34,0x12}. Bytes past index 3 stay 0.
			bLocalArr[i] = (byte) (iSource >> 8 * i & 0xFF);
		}
		return bLocalArr;
	}

	/**
	 * 将byte数组转换为int数值。
	 * 
	 * @param bRefArr
	 *            byte数组
	 * @return int
	 */
	public static int toInt(byte[] bRefArr)
	{
		int iOutcome = 0;
		// Always reads four bytes, so shorter arrays throw.
		for (int i = 0; i < 4; i++)
		{
			byte bLoop = bRefArr[i];
			iOutcome += (bLoop & 0xFF) << 8 * i;
		}
		return iOutcome;
	}
}
