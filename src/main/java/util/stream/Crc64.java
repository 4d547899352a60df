package util.stream;

/**
 * CRC (Cyclic Redundancy Check) 64 calculator.
 */
public final class Crc64 {

	// Polynomial in reversed bit order.
	private static final long POLYNOMIAL = 0xd800000000000000L;

	/**
	 * TABLE[b] holds the result of eight shift steps for byte b, so updateCrc handles a whole byte
	 * with one lookup.
	 */
	private static final long[] TABLE;

	static {
		TABLE = new long[256]; // one entry per possible byte value.
		for (int i = 0; i < 256; i++) {
			long crc = i;
			for (int b = 0; b < 8; b++) {
				if ((crc & 1L) == 1L) {
					// Divide by polynomial.
					crc = (crc >>> 1) ^ POLYNOMIAL;
				} else {
					crc = (crc >>> 1);
				}
			}
			TABLE[i] = crc;
		}
	}

	/**
	 * Utility class with private constructor.
	 */
	private Crc64() {
	}

	/**
	 * Calculates the CRC64 signature for the given data.
	 */
	public static long checksum(byte[] data) {
		// Starts at zero and applies no final XOR, so an empty array yields 0.
		long crc = 0L;
		crc = updateCrcRange(crc, data, 0, data.length);
		return crc;
	}

	private static long updateCrc(long crc, byte data) {
		// The & 0xff keeps the index within 0 to 255, even for negative bytes.
		int index = (data ^ (int) crc) & 0xff;
		return (crc >>> 8) ^ TABLE[index];
	}

	private static long updateCrcRange(long crc, byte data[], int start,
			int end) {
		long result = crc;
		for (int i = start; i < end; i++) {
			result = updateCrc(result, data[i]);
		}
		return result;
	}
}
