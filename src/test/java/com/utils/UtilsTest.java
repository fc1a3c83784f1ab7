package com.utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The utilities that need no Android: ID cards, frame escaping and hex, AMR duration. */
public class UtilsTest {
	@Test
	public void idCardGivesBirthDateAndSexOnlyWithRightCheckDigit() {
		assertArrayEquals(new String[] { "19491231", "女" }, IDUtils.getDataByNo("11010519491231002x"));
		assertArrayEquals(new String[] { "19491231", "女" }, IDUtils.getDataByNo("110105491231002"));
		assertArrayEquals(new String[] { "19800101", "男" }, IDUtils.getDataByNo("110105198001010016"));
		assertNull(IDUtils.getDataByNo("110105194912310021"));
		assertNull(IDUtils.getDataByNo("1101051949"));
	}

	@Test
	public void framesAreEscapedAndRestoredByteByByte() throws Exception {
		File voice = File.createTempFile("voice", ".amr");
		Files.write(voice.toPath(), new byte[] { 0x7D, 0x02, 0x5B, 0x0A, (byte) 0xA7, (byte) 0xD0, 0x1F });
		String hex = String2Byte.AmrToHex(voice.getPath());
		assertEquals("7D025B0AA7D01F", hex);
		String sent = String2Byte.replace(hex);
		assertEquals("7D01027D020AA7D01F", sent);
		assertEquals(hex, String2Byte.replace3(sent));
		assertEquals(hex, String2Byte.replace2(sent));
		assertArrayEquals(Files.readAllBytes(voice.toPath()), String2Byte.hexStringToBytes(hex));
	}

	@Test
	public void amrDurationIsTwentyMillisecondsPerFrame() throws Exception {
		byte[] amr = new byte[6 + 50 * 32];
		System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
		for (int i = 6; i < amr.length; i += 32)
			amr[i] = 0x3C; // 12.2 kbit/s frame: header and 31 bytes
		File voice = File.createTempFile("voice", ".amr");
		Files.write(voice.toPath(), amr);
		assertEquals(1000, VoiceUtils.getAmrDuration(voice));
		Files.write(voice.toPath(), Arrays.copyOf(amr, amr.length - 16)); // last frame cut short
		voice.setReadOnly();
		assertEquals(1000, VoiceUtils.getAmrDuration(voice));
	}
}
