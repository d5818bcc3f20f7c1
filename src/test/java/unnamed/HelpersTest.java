package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Job 14: the public helpers SHA1Digest, CryptoRandom and Padding. */
public class HelpersTest {
	private static String sha1(String text) {
		SHA1Digest digest = new SHA1Digest();
		byte[] bytes = text.getBytes();
		digest.updateBytes(bytes, 0, bytes.length);
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		StringBuilder hex = new StringBuilder();
		for (byte b : out) {
			hex.append(String.format("%02x", b & 255));
		}
		return hex.toString();
	}

	@Test
	public void sha1MatchesKnownDigests() {
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", sha1(""));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1("abc"));
		assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", sha1("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
	}

	@Test
	public void cryptoRandomFillsAll64BitsOfALong() {
		CryptoRandom random = new CryptoRandom();
		long a = random.nextLong();
		long b = random.nextLong();
		assertNotEquals(0L, a);
		assertNotEquals(a, b);
		assertNotEquals("high half", 0L, (a >>> 32) | (b >>> 32));
		assertNotEquals("low half", 0L, (a & 0xffffffffL) | (b & 0xffffffffL));
	}

	@Test
	public void paddingRoundTripsAndRejectsACorruptPad() throws Exception {
		Padding padding = new Padding();
		byte[] block = { 7, 7, 7, 0, 0, 0, 0, 0 };
		assertEquals(5, padding.fillPadding(block, 3));
		assertArrayEquals(new byte[] { 7, 7, 7, 5, 5, 5, 5, 5 }, block);
		assertEquals(5, padding.removePadding(block));
		byte[] wide = new byte[200];
		padding.fillPadding(wide, 10);
		assertEquals("a pad longer than 127", 190, padding.removePadding(wide));
		block[4] = 4;
		try {
			padding.removePadding(block);
			fail("a corrupt pad was accepted");
		} catch (PaddingException e) {
			assertEquals("pad block corrupted", e.getMessage());
		}
		try {
			padding.removePadding(new byte[] { 1, 2, 9 });
			fail("a pad longer than the block was accepted");
		} catch (PaddingException e) {
			assertEquals("pad block corrupted", e.getMessage());
		}
	}
}
