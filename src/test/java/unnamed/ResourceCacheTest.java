package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** Jobs 4 to 6 switch sprites and tracks on and off through ResourceCache's groups and keys. */
public class ResourceCacheTest {
	@Test
	public void aKeyEndingInHundredCoversItsHundredAndMissingKeysChangeNothing() throws Exception {
		// Entry 0 is shown in group 200 by key 1, entry 1 in group 250 by key 2.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int table = 0; table < 2; table++) {
			out.writeShort(2);
			out.writeInt(table == 0 ? 200 : 1);
			out.writeInt(table == 0 ? 250 : 2);
			out.writeShort(2);
			out.writeShort(0);
			out.writeShort(1);
		}
		out.writeShort(2);
		out.writeInt(200);
		out.writeInt(250);
		out.writeShort(2);
		out.writeInt(1);
		out.writeInt(2);
		out.writeShort(2);
		out.writeByte(1);
		out.writeByte(1);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(2);
		out.writeByte(0);
		out.writeByte(0);
		ResourceCache cache = new ResourceCache();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		cache.readGroups(in);
		cache.readSlots(in);

		cache.lockGroup(2);
		assertTrue(cache.keySlot[1] >= 0);
		cache.lockGroup(1);
		assertTrue("group 200 covers 250", cache.keySlot[1] < 0);
		assertTrue(cache.keySlot[0] >= 0);

		assertEquals(-1, cache.findSlot(3, 200));
		cache.releaseAllInGroup(3);
		cache.lockGroup(3);
		assertTrue(cache.keySlot[0] >= 0);
	}
}
